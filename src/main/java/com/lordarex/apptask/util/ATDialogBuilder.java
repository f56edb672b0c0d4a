/*
 * Inflates the toushied_dialog layout, shows it inside a MartianDialogFragment and makes its
 * bn_toushi button dismiss that same dialog.
 */
package com.lordarex.apptask.util;

import android.support.v4.app.DialogFragment;
import android.view.View;

import com.lordarex.apptask.R;
import com.lordarex.dialog.MartianDialogFragment;
import com.lordarex.libmars.activity.MartianActivity;

public class ATDialogBuilder {

  public static void buildTouSHiedDialog(final MartianActivity context) {

    View contentView = context.getLayoutInflater().inflate(R.layout.toushied_dialog, null);
    View share_hongbao = contentView.findViewById(R.id.bn_toushi);

    // The dialog is shown before the listener is attached, so the final fragment reference already
    // exists when the anonymous listener captures it.
    final DialogFragment fragment = MartianDialogFragment.createBuilder(context).setView(contentView).show();

    share_hongbao.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        fragment.dismiss();
      }
    });

  }

}
