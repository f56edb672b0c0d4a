/*
 * Shows full-screen popup dialogs over a dimmed background, centred on an anchor view, and passes
 * button taps to a SuccessDialogListener. Both methods follow the same order: return early if the
 * activity is gone, inflate a layout, wrap it in a focusable PopupWindow, show it, then fill in
 * its texts and attach click handlers. Tapping an action calls the listener first and then
 * dismisses; the close control only dismisses. showTwoImageDialog maps its two images to the
 * listener's two methods, while showSuccessDialog uses only the first.
 */
package com.lordarex.rpcard.utils;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lordarex.libmars.activity.MartianActivity;
import com.lordarex.rpcard.R;
import com.elrolor.libsupport.StringUtils;

public class MartianDialogUtils {

    /**
     * 悬浮框回调接口，用于处理悬浮框中各个按钮的点击事件。
     */
    public interface SuccessDialogListener {
        /**
         * 按钮1的点击事件
         */
        void onOperateClick();

        /**
         * 第二个按钮的点击事件。如果没有第二个按钮，则不调用。
         */
        void onOperateSecondClick();
    }

    /**
     * 显示2个图片的PopupWindow
     * @param martianActivity
     *      调用的Activity
     * @param anchorView
     *      PopupWindow依赖的View
     * @param title
     *          卡片主标题文字
     * @param resourceId1
     *          左侧图片资源id
     * @param resourceId2
     *          右侧图片资源id
     * @param desc1
     *          左侧文字描述
     * @param desc2
     *          右侧文字描述
     * @param hint
     *          下方提示文字
     * @param successDialogListener
     *          回调接口
     */
    public static void showTwoImageDialog(final MartianActivity martianActivity,
                                             View anchorView,
                                             String title,
                                             int resourceId1,
                                             int resourceId2,
                                             String desc1,
                                             String desc2,
                                             String hint,
                                             final SuccessDialogListener successDialogListener) {
        // With no activity, a finishing activity or no anchor, nothing is shown and the listener
        // never fires.
        if (martianActivity == null || anchorView == null || martianActivity.isFinishing()) {
            return;
        }

        // ARGB colour: alpha 0x60 (96 of 255, about 38 percent) over black, so the screen behind
        // the popup is dimmed rather than hidden.
        int opacity = 0x60000000;
        // 获取LayoutInflater实例

        LayoutInflater layoutInflater
                = (LayoutInflater) martianActivity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

        // 把需要展示的布局，转换为view对象
        View view = layoutInflater.inflate(R.layout.martian_two_image_dialog, null);

        // 使用view对象构造一个PopupWindow
        final PopupWindow shareWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        // Focus lets the popup receive key input, such as the back key, while it is showing.
        shareWindow.setFocusable(true);
        shareWindow.setOutsideTouchable(true);

        // 设置背景颜色变暗
        ColorDrawable dw = new ColorDrawable(opacity);
        // The window is match-parent in both directions, so this translucent drawable covers the
        // whole screen behind the dialog content.
        shareWindow.setBackgroundDrawable(dw);

        // The window is shown before its views are filled, so the texts, images and click handlers
        // below are applied to a view that is already on screen.
        shareWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);

        TextView martian_dialog_title = (TextView) view.findViewById(R.id.martian_dialog_title);
        TextView martian_dialog_desc1 = (TextView) view.findViewById(R.id.martian_dialog_desc1);
        TextView martian_dialog_desc2 = (TextView) view.findViewById(R.id.martian_dialog_desc2);
        TextView martian_dialog_hint = (TextView) view.findViewById(R.id.martian_dialog_hint);
        ImageView martian_dialog_close = (ImageView) view.findViewById(R.id.martian_dialog_close);
        ImageView martian_dialog_img1 = (ImageView) view.findViewById(R.id.martian_dialog_img1);
        ImageView martian_dialog_img2 = (ImageView) view.findViewById(R.id.martian_dialog_img2);

        // When isEmpty reports a text as empty, the layout's own text for that view stays
        // unchanged, so callers may leave out any of the four texts.
        if (!StringUtils.isEmpty(title)) {
            martian_dialog_title.setText(title);
        }

        if (!StringUtils.isEmpty(desc1)) {
            martian_dialog_desc1.setText(desc1);
        }

        if (!StringUtils.isEmpty(desc2)) {
            martian_dialog_desc2.setText(desc2);
        }

        if (!StringUtils.isEmpty(hint)) {
            martian_dialog_hint.setText(hint);
        }

        // Both images are set unconditionally, unlike the texts above, so each resource id is
        // applied as given.
        martian_dialog_img1.setImageResource(resourceId1);
        martian_dialog_img2.setImageResource(resourceId2);

        martian_dialog_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareWindow.dismiss();
            }
        });

        // The listener runs before dismiss, so it is called while the popup is still showing.
        martian_dialog_img1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                successDialogListener.onOperateClick();
                shareWindow.dismiss();
            }
        });

        // The second image is the only place that triggers onOperateSecondClick.
        martian_dialog_img2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                successDialogListener.onOperateSecondClick();
                shareWindow.dismiss();
            }
        });

        // The dismiss listener is empty, so closing the popup by any route reports nothing back to
        // the caller.
        shareWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }

    public static void showSuccessDialog(final MartianActivity martianActivity,
                                         View anchorView,
                                         String hint1,
                                         String hint2,
                                         String op1,

                                         final SuccessDialogListener successDialogListener) {
        // Same guard as showTwoImageDialog: nothing is shown and the listener never fires.
        if (martianActivity == null || anchorView == null || martianActivity.isFinishing()) {
            return;
        }

        int opacity = 0x60000000;
        // 获取LayoutInflater实例

        LayoutInflater layoutInflater
                = (LayoutInflater) martianActivity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

        // 把需要展示的布局，转换为view对象
        View view = layoutInflater.inflate(R.layout.martian_success_operation_dialog, null);

        // 使用view对象构造一个PopupWindow
        final PopupWindow shareWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        shareWindow.setFocusable(true);
        shareWindow.setOutsideTouchable(true);

        // 设置背景颜色变暗
        ColorDrawable dw = new ColorDrawable(opacity);
        shareWindow.setBackgroundDrawable(dw);

        shareWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);


        TextView fr_success_known = (TextView) view.findViewById(R.id.fr_success_known);
        TextView hint_1 = (TextView) view.findViewById(R.id.fr_success_hint1);
        TextView hint_2 = (TextView) view.findViewById(R.id.fr_success_hint2);
        // Unlike showTwoImageDialog, these texts are set without an empty check, so null or empty
        // arguments replace the layout's text.
        hint_1.setText(hint1);
        hint_2.setText(hint2);
        fr_success_known.setText(op1);

        // The close control is looked up as a plain View, so it only needs to exist with this id,
        // whatever its type.
        View fr_close = view.findViewById(R.id.fr_close);

        fr_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareWindow.dismiss();
            }
        });

        // This dialog has a single action, so onOperateSecondClick is never called from here.
        fr_success_known.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                successDialogListener.onOperateClick();
                shareWindow.dismiss();
            }
        });

        shareWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }
}
