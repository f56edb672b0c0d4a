// Stand-in for android-styled-dialogs (a fork; not served by any registry): a dialog fragment
// whose content view its Builder makes: title (with icon), message, custom view, item list and
// buttons. A button or list item click calls its listener and, unless told otherwise, dismisses.
// The obfuscated b.a.a.a.a.b_2 is this class (a(Builder) = build) and b_2.a_2 is Builder:
// a(fragment, context, inflater, container) = instansiate, a(int) / a(String) = setTitle,
// b(int) / b(CharSequence) = setMessage, c(int) = setIcon(int), a(Drawable) = setIcon,
// a(int|String, listener) = setPositiveButton, b(..) = setNegativeButton, c(..) = setNeutralButton,
// a(View) / a(View, int, int, int, int) = setView, a(ListAdapter, int, listener) /
// a(String[], listener) / a(List, listener) = setItems, a(items, int, boolean, listener) =
// setSingleChoiceItems, e() = create.
package eu.inmite.android.lib.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

public abstract class BaseDialogFragment extends DialogFragment {

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    Dialog dialog = new Dialog(getActivity(), getTheme());
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    return dialog;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    Builder builder = new Builder(this, getActivity(), inflater, container);
    return build(builder).create();
  }

  protected abstract Builder build(Builder initialBuilder);

  public static class Builder {

    private DialogFragment mDialogFragment;
    private Context mContext;
    private LayoutInflater mInflater;
    private ViewGroup mContainer;

    private CharSequence mTitle;
    private CharSequence mMessage;
    private Drawable mIcon;
    private int mIconId;
    private View mView;
    private int[] mViewSpacing;

    private CharSequence mPositiveText;
    private int mPositiveTextId;
    private DialogInterface.OnClickListener mPositiveListener;
    private CharSequence mNegativeText;
    private int mNegativeTextId;
    private DialogInterface.OnClickListener mNegativeListener;
    private CharSequence mNeutralText;
    private int mNeutralTextId;
    private DialogInterface.OnClickListener mNeutralListener;

    private ListAdapter mListAdapter;
    private List<?> mListItems;
    private int mCheckedItem = -1;
    private boolean mSingleChoice;
    private boolean mAutoDismiss = true;
    private DialogInterface.OnClickListener mItemListener;

    public Builder(DialogFragment dialogFragment, Context context, LayoutInflater inflater,
        ViewGroup container) {
      instansiate(dialogFragment, context, inflater, container);
    }

    /** Binds these settings to the fragment whose view they will make. */
    public Builder instansiate(DialogFragment dialogFragment, Context context,
        LayoutInflater inflater, ViewGroup container) {
      mDialogFragment = dialogFragment;
      mContext = context;
      mInflater = inflater;
      mContainer = container;
      return this;
    }

    public Builder setTitle(int titleId) {
      mTitle = mContext.getText(titleId);
      return this;
    }

    public Builder setTitle(CharSequence title) {
      mTitle = title;
      return this;
    }

    public Builder setMessage(int messageId) {
      mMessage = mContext.getText(messageId);
      return this;
    }

    public Builder setMessage(CharSequence message) {
      mMessage = message;
      return this;
    }

    public Builder setIcon(int iconId) {
      mIconId = iconId;
      mIcon = null;
      return this;
    }

    public Builder setIcon(Drawable icon) {
      mIcon = icon;
      mIconId = 0;
      return this;
    }

    public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
      mPositiveTextId = textId;
      mPositiveText = null;
      mPositiveListener = listener;
      return this;
    }

    public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
      mPositiveText = text;
      mPositiveTextId = 0;
      mPositiveListener = listener;
      return this;
    }

    public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
      mNegativeTextId = textId;
      mNegativeText = null;
      mNegativeListener = listener;
      return this;
    }

    public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
      mNegativeText = text;
      mNegativeTextId = 0;
      mNegativeListener = listener;
      return this;
    }

    public Builder setNeutralButton(int textId, DialogInterface.OnClickListener listener) {
      mNeutralTextId = textId;
      mNeutralText = null;
      mNeutralListener = listener;
      return this;
    }

    public Builder setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener) {
      mNeutralText = text;
      mNeutralTextId = 0;
      mNeutralListener = listener;
      return this;
    }

    public Builder setView(View view) {
      mView = view;
      mViewSpacing = null;
      return this;
    }

    public Builder setView(View view, int spacingLeft, int spacingTop, int spacingRight,
        int spacingBottom) {
      mView = view;
      mViewSpacing = new int[] {spacingLeft, spacingTop, spacingRight, spacingBottom};
      return this;
    }

    public Builder setItems(ListAdapter adapter, int checkedItem,
        DialogInterface.OnClickListener listener) {
      return setList(adapter, null, checkedItem, false, true, listener);
    }

    public Builder setItems(String[] items, DialogInterface.OnClickListener listener) {
      return setList(null, Arrays.asList(items), -1, false, true, listener);
    }

    public Builder setItems(List<?> items, DialogInterface.OnClickListener listener) {
      return setList(null, items, -1, false, true, listener);
    }

    public Builder setSingleChoiceItems(List<?> items, int checkedItem, boolean autoDismiss,
        DialogInterface.OnClickListener listener) {
      return setList(null, items, checkedItem, true, autoDismiss, listener);
    }

    public <T> Builder setSingleChoiceItems(T[] items, int checkedItem, boolean autoDismiss,
        DialogInterface.OnClickListener listener) {
      return setList(null, Arrays.asList(items), checkedItem, true, autoDismiss, listener);
    }

    public Builder setSingleChoiceItems(String[] items, int checkedItem, boolean autoDismiss,
        DialogInterface.OnClickListener listener) {
      return setList(null, Arrays.asList(items), checkedItem, true, autoDismiss, listener);
    }

    public Builder setSingleChoiceItems(ListAdapter adapter, int checkedItem,
        boolean autoDismiss, DialogInterface.OnClickListener listener) {
      return setList(adapter, null, checkedItem, true, autoDismiss, listener);
    }

    private Builder setList(ListAdapter adapter, List<?> items, int checkedItem,
        boolean singleChoice, boolean autoDismiss, DialogInterface.OnClickListener listener) {
      mListAdapter = adapter;
      mListItems = items;
      mCheckedItem = checkedItem;
      mSingleChoice = singleChoice;
      mAutoDismiss = autoDismiss;
      mItemListener = listener;
      return this;
    }

    /** Makes the dialog's content view from the settings. */
    public View create() {
      float density = mContext.getResources().getDisplayMetrics().density;
      int padding = (int) (16 * density);
      LinearLayout content = new LinearLayout(mContext);
      content.setOrientation(LinearLayout.VERTICAL);
      content.setBackgroundColor(Color.WHITE);
      content.setPadding(0, padding / 2, 0, padding / 2);

      if (mTitle != null) {
        TextView title = new TextView(mContext);
        title.setText(mTitle);
        title.setTextSize(18);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setTextColor(Color.BLACK);
        title.setPadding(padding, padding / 2, padding, padding / 2);
        Drawable icon = mIconId != 0 ? mContext.getResources().getDrawable(mIconId) : mIcon;
        if (icon != null) {
          title.setCompoundDrawablePadding(padding / 2);
          title.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        }
        content.addView(title, matchWrap());
      }
      if (mMessage != null) {
        TextView message = new TextView(mContext);
        message.setText(mMessage);
        message.setTextColor(Color.DKGRAY);
        message.setPadding(padding, padding / 2, padding, padding / 2);
        content.addView(message, matchWrap());
      }
      if (mView != null) {
        if (mView.getParent() instanceof ViewGroup) {
          ((ViewGroup) mView.getParent()).removeView(mView);
        }
        FrameLayout frame = new FrameLayout(mContext);
        if (mViewSpacing != null) {
          frame.setPadding(mViewSpacing[0], mViewSpacing[1], mViewSpacing[2], mViewSpacing[3]);
        }
        frame.addView(mView);
        content.addView(frame, matchWrap());
      }
      if (mListAdapter != null || mListItems != null) {
        content.addView(createList(), matchWrap());
      }
      LinearLayout buttons = new LinearLayout(mContext);
      buttons.setOrientation(LinearLayout.HORIZONTAL);
      buttons.setGravity(Gravity.END);
      buttons.setPadding(padding / 2, 0, padding / 2, 0);
      addButton(buttons, mNeutralTextId, mNeutralText, mNeutralListener,
          DialogInterface.BUTTON_NEUTRAL);
      addButton(buttons, mNegativeTextId, mNegativeText, mNegativeListener,
          DialogInterface.BUTTON_NEGATIVE);
      addButton(buttons, mPositiveTextId, mPositiveText, mPositiveListener,
          DialogInterface.BUTTON_POSITIVE);
      if (buttons.getChildCount() > 0) {
        content.addView(buttons, matchWrap());
      }
      return content;
    }

    private ListView createList() {
      ListView list = new ListView(mContext);
      ListAdapter adapter = mListAdapter;
      if (adapter == null) {
        int layout = mSingleChoice ? android.R.layout.simple_list_item_single_choice
            : android.R.layout.simple_list_item_1;
        adapter = new ArrayAdapter<Object>(mContext, layout, mListItems.toArray());
      }
      list.setAdapter(adapter);
      if (mSingleChoice) {
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        if (mCheckedItem >= 0) {
          list.setItemChecked(mCheckedItem, true);
          list.setSelection(mCheckedItem);
        }
      }
      list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
          if (mItemListener != null) {
            mItemListener.onClick(dialog(), position);
          }
          if (mAutoDismiss) {
            dismiss();
          }
        }
      });
      return list;
    }

    private void addButton(LinearLayout buttons, int textId, CharSequence text,
        final DialogInterface.OnClickListener listener, final int which) {
      if (textId == 0 && text == null) {
        return;
      }
      Button button = new Button(mContext);
      button.setText(textId != 0 ? mContext.getText(textId) : text);
      button.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (listener != null) {
            listener.onClick(dialog(), which);
          }
          dismiss();
        }
      });
      buttons.addView(button, new LinearLayout.LayoutParams(
          LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    private DialogInterface dialog() {
      return mDialogFragment != null ? mDialogFragment.getDialog() : null;
    }

    private void dismiss() {
      if (mDialogFragment != null && mDialogFragment.isAdded()) {
        mDialogFragment.dismissAllowingStateLoss();
      }
    }

    private static LinearLayout.LayoutParams matchWrap() {
      return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
          LinearLayout.LayoutParams.WRAP_CONTENT);
    }
  }
}
