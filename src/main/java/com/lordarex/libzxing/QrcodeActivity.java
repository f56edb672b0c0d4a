package com.lordarex.libzxing;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;

import com.lordarex.libmars.R;
import com.lordarex.libmars.activity.MartianActivity;

/**
 * Shows a link as a QR code to scan, under the given title.
 */
public class QrcodeActivity extends MartianActivity {

  /**
   * Extras keys read back in onCreate; start fills both.
   */
  public static final String EXTRA_TITLE = "LIBZXING_QRCODE_TITLE";
  public static final String EXTRA_LINK = "LIBZXING_QRCODE_LINK";

  private Bitmap qrcode;

  public static void start(Activity from, String title, String link) {
    Intent intent = new Intent(from, QrcodeActivity.class);
    intent.putExtra(EXTRA_TITLE, title);
    intent.putExtra(EXTRA_LINK, link);
    from.startActivity(intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.libzxing_activity_qrcode);
    setBackable(true);
    setActionBarTitle(getStringExtra(EXTRA_TITLE));
    // A missing or empty link gives a null bitmap, which leaves the image view empty.
    qrcode = QrCodeEncoder.encode(getStringExtra(EXTRA_LINK));
    ((ImageView) findViewById(R.id.libzxing_qrcode)).setImageBitmap(qrcode);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Frees the pixel memory at once; qrcode is null when encoding failed.
    if (qrcode != null) {
      qrcode.recycle();
    }
  }
}
