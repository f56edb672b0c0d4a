// Stand-in for android-styled-dialogs (eu.inmite.android.lib.dialogs, a fork; not served by any
// registry): the base of the app's dialog builders. create() makes the dialog fragment with the
// subclass's arguments, show() shows it.
// The obfuscated b.a.a.a.a.a_2 is this class: f() = self, e() = prepareArguments, h() = create,
// c() = show; fields j = mContext, k = mFragmentManager, m = mTag.
package eu.inmite.android.lib.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

public abstract class BaseDialogBuilder<T extends BaseDialogBuilder<T>> {

  public static final String DEFAULT_TAG = "simple_dialog";

  protected final Context mContext;
  protected final FragmentManager mFragmentManager;
  protected final Class<? extends BaseDialogFragment> mClass;
  protected String mTag = DEFAULT_TAG;

  public BaseDialogBuilder(Context context, FragmentManager fragmentManager,
      Class<? extends BaseDialogFragment> clazz) {
    mContext = context;
    mFragmentManager = fragmentManager;
    mClass = clazz;
  }

  protected abstract T self();

  protected abstract Bundle prepareArguments();

  public DialogFragment create() {
    return (DialogFragment) Fragment.instantiate(mContext, mClass.getName(), prepareArguments());
  }

  public DialogFragment show() {
    DialogFragment fragment = create();
    fragment.show(mFragmentManager, mTag);
    return fragment;
  }
}
