/*
 * Shows one kind of reward task list, chosen by a type and a set of blocked names that arrive
 * through newInstance arguments or saved state. onStart creates the MissionAdapter and runs the
 * first load once. loadMissions then sends the AdManager requests that match the type, and their
 * callbacks feed onMissionsLoaded, which appends items on the UI thread, and finishLoading, which
 * decides when to hide the loading view. For TYPE_ALL, a progress listener passes download
 * progress to the adapter. Clicking a row starts a download or opens the store page, depending on
 * the item's type.
 */
package com.lordarex.libmidong.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.lordarex.libmars.fragment.LoadingEmptyListFragment;
import com.lordarex.libmidong.adapter.MissionAdapter;
import com.drabevia.sdk.mdsdk.AdListCallback;
import com.drabevia.sdk.mdsdk.AdManager;
import com.drabevia.sdk.mdsdk.MessageCallback;
import com.drabevia.sdk.mdsdk.TextListener;
import com.drabevia.sdk.mdsdk.model.TaskInfo;

import java.util.List;

public class MidongTaskFragment extends LoadingEmptyListFragment {

    /**
     * These values are shared with MissionAdapter to tag items; a TYPE_ALL list also receives
     * TYPE_TRY items from a second request.
     */
    public static int TYPE_ALL = 0;
    public static int TYPE_SIGN_IN = 1;
    public static int TYPE_TRY = 2;

    private static String TYPE_KEY = "MIDONG_MISSION_TYPE";
    private static String BLOCK_NAME_KEY = "MIDONG_MISSION_BLOCK_NAME";

    private MissionAdapter adapter;

    private int missionType = TYPE_ALL;
    private String[] blockNames;

    /**
     * The page number sent with the paged requests; it starts at 1 and grows after each non-empty
     * result.
     */
    private int page = 1;
    private int pageSize = 30;
    /**
     * A handshake flag read by finishLoading; loadMissions decides whether it is set before the
     * requests go out.
     */
    private boolean loading = false;
    private FragmentActivity activity;

    public static MidongTaskFragment newInstance(int type, String[] blockMissions) {
        Bundle mdaccountBundle = new Bundle();
        mdaccountBundle.putInt(TYPE_KEY, type);
        mdaccountBundle.putStringArray(BLOCK_NAME_KEY, blockMissions);
        MidongTaskFragment fragment = new MidongTaskFragment();
        fragment.setArguments(mdaccountBundle);
        return fragment;
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(TYPE_KEY, missionType);
        outState.putStringArray(BLOCK_NAME_KEY, blockNames);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Kept in a field because the AdManager calls and the UI-thread posts made from callbacks
        // use it.
        activity = getActivity();

        // Saved state is read before the arguments, so a recreated fragment keeps the type it was
        // showing.
        if (savedInstanceState != null) {
            missionType = savedInstanceState.getInt(TYPE_KEY);
            blockNames = savedInstanceState.getStringArray(BLOCK_NAME_KEY);
        } else {
            missionType = getArguments().getInt(TYPE_KEY);
            blockNames = getArguments().getStringArray(BLOCK_NAME_KEY);
        }

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The adapter check makes setup and the first load run once per fragment instance, not on
        // every onStart. A recreated list view is bound to the existing adapter.
        boolean firstStart = adapter == null;
        if (firstStart) {
            initAdapter();
        } else if (getListView().getAdapter() != adapter) {
            getListView().setAdapter(adapter);
        }
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions at or past the adapter's count are ignored, because getMission would
                // throw for them.
                if (position >= adapter.getCount()) {
                    return;
                }

                MissionAdapter.MissionItem missionItem = adapter.getMission(position);
                if (missionItem == null) {
                    return;
                }

                // Uses the same dispatch as the row button: try items open the store page, and
                // other items start a download with flag 1 for sign-in.
                if (missionItem.getType() == TYPE_TRY) {
                    AdManager.getInstance(activity).openMarketDetail(activity, missionItem.getMission());
                } else {
                    AdManager.getInstance(activity).startDownloadTask(activity,
                            missionItem.getMission(), missionItem.getType() == MidongTaskFragment.TYPE_SIGN_IN ? 1 : 0);
                }
            }
        });
        if (firstStart) {
            refresh();
        }
    }

    @Override
    public void refresh() {
        // page is not reset here, so after a non-empty load a refresh asks for the next page and
        // appends to the existing rows.
        super.refresh();
        loadMissions();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds the rows so the install state, which getView checks, is current when the user
        // returns from another app.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void initAdapter() {
        adapter = new MissionAdapter(activity);
        getListView().setAdapter(adapter);
        // Failures that AdManager reports are shown as a toast; successes are ignored.
        AdManager.getInstance(activity).setStatusListener(
                new MessageCallback() {
                    @Override
                    public void onSuccess(String message) {
                    }

                    @Override
                    public void onFailure(String message) {
                        showToast(message);
                    }
                });
        // Only TYPE_ALL registers the progress listener, so the other types never receive
        // updateProgress calls.
        if (missionType == TYPE_ALL) {
            AdManager.getInstance(activity).setCallback(new TextListener() {

                @Override
                public void onSuccess(String text) {

                }

                @Override
                public void onFailure(String text) {

                }

                @Override
                public void onSuccessCode(String pkgName, int progress) {
                    if (adapter != null) {
                        adapter.updateProgress(pkgName, progress);
                    }
                }

                @Override
                public void onCancel(String text) {

                }
            });
        }
    }

    /**
     * Sign-in and try types set loading before their single request, so their first finishLoading
     * call hides the loading view. TYPE_ALL leaves loading false and sends two requests, a paged
     * list added as TYPE_ALL items and an unpaged list added as TYPE_TRY items. Its first callback
     * only sets the flag, and a later one hides the view.
     */
    private void loadMissions() {
        if (missionType == TYPE_SIGN_IN) {
            loading = true;
            AdManager.getInstance(activity).showBannerWithSize(activity, new AdListCallback() {
                @Override
                public void onLoaded(List<TaskInfo> infos) {
                    onMissionsLoaded(TYPE_SIGN_IN, infos);
                }

                @Override
                public void onFinished() {
                    finishLoading();
                }

                // A request's start callback also calls finishLoading, so it counts toward hiding
                // the loading view.
                @Override
                public void onStart() {
                    finishLoading();
                }
            }, page, pageSize);
        } else if (missionType == TYPE_ALL) {
            AdManager.getInstance(activity).showInterstitialWithSize(activity, new AdListCallback() {
                @Override
                public void onLoaded(List<TaskInfo> infos) {
                    onMissionsLoaded(TYPE_ALL, infos);
                }

                @Override
                public void onFinished() {
                    finishLoading();
                }

                @Override
                public void onStart() {
                    finishLoading();
                }
            }, page, pageSize);
            AdManager.getInstance(activity).showInterstitial(activity, new AdListCallback() {
                @Override
                public void onLoaded(List<TaskInfo> infos) {
                    onMissionsLoaded(TYPE_TRY, infos);
                }

                @Override
                public void onFinished() {
                    finishLoading();
                }

                @Override
                public void onStart() {
                    finishLoading();
                }
            });

        } else if (missionType == TYPE_TRY) {
            loading = true;
            AdManager.getInstance(activity).showInterstitial(activity, new AdListCallback() {
                @Override
                public void onLoaded(List<TaskInfo> infos) {
                    onMissionsLoaded(TYPE_TRY, infos);
                }

                @Override
                public void onFinished() {
                    finishLoading();
                }

                @Override
                public void onStart() {
                    finishLoading();
                }
            });
        }
    }

    // The loading view is hidden on the second call, so TYPE_ALL waits for both requests
    private void finishLoading() {
        // Nothing in this class sets loading back to false, so after it is set each call hides the
        // loading view.
        if (loading) {
            retryLoading();
            return;
        }
        loading = true;
    }

    private void onMissionsLoaded(final int type, final List<TaskInfo> missions) {
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (missions != null && missions.size() > 0) {
                    adapter.addMissions(type, missions, blockNames);
                    adapter.notifyDataSetChanged();
                    // In TYPE_ALL both requests share this counter, so two non-empty results move
                    // page from 1 to 3.
                    page++;
                }
                finishLoading();
            }
        });
    }

    /**
     * Posts hideLoading to the UI thread, because finishLoading is also called directly from
     * AdManager callbacks.
     */
    private void retryLoading() {
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                hideLoading();
            }
        });
    }


    @Override
    protected void hideLoading() {
        super.hideLoading();
    }
}
