/*
 * Fragment that shows the current channel's banner and an audio visualizer driven by the radio
 * service's buffering broadcasts. onResume registers a receiver for those broadcasts and sends
 * ACTION_SERVICE_IS_PLAY to RadioService. onBufferingChanged then loads or unloads the visualizer
 * through VisualizerHelper. onPause unregisters the receiver and unloads, so the visualizer only
 * exists while the fragment is resumed. On tablets the fragment adds no options menu and loads no
 * banner image.
 */
package com.dorvanix.unicornradio.test;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dorvanix.unicornradio.R;
import com.dorvanix.unicornradio.RadioPlayer;
import com.dorvanix.unicornradio.RadioService;
import com.dorvanix.unicornradio.assets.AppController;
import com.dorvanix.unicornradio.assets.FadingImageView;
import com.dorvanix.unicornradio.dataclass.Channel;
import com.dorvanix.unicornradio.dataclass.Desing;

import org.json.JSONArray;
import org.json.JSONObject;

public class VisualizerFragment extends Fragment {

    private FadingImageView bannerImageView;
    private VisualizerHelper visualizerHelper;
    /**
     * This flag keeps the receiver from being registered twice, or unregistered when it is not
     * registered, which would throw IllegalArgumentException.
     */
    private boolean mBufferBroadcastIsRegistered;
    private BroadcastReceiver broadcastBufferReceiver =  new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onBufferingChanged(intent);
        }
    };
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only non-tablet devices get this fragment's options menu changes.
        setHasOptionsMenu(!Desing.isTabletDevice());
        // The fragment object survives configuration changes, but onCreateView still builds new
        // views and a new VisualizerHelper each time.
        setRetainInstance(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        if (Desing.isTabletDevice())
            return;
        // This assumes the host menu has at least four items: the first three are hidden and
        // disabled, and the fourth is shown.
        menu.getItem(0).setVisible(false);
        menu.getItem(1).setVisible(false);
        menu.getItem(2).setVisible(false);
        menu.getItem(0).setEnabled(false);
        menu.getItem(1).setEnabled(false);
        menu.getItem(2).setEnabled(false);
        menu.getItem(3).setVisible(true);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the root gets no layout params from the container.
        View rootView = inflater.inflate(R.layout.fragment_visualizer, null, false);
        initViews(rootView);
        return rootView;
    }

    /**
     * STATE_PLAYING attaches the visualizer once, if it is not already loaded and the player has a
     * session id other than -1; STATE_STOPPED and STATE_ERROR remove it.
     */
    private void onBufferingChanged(Intent intent) {
        // A broadcast can arrive after the fragment is detached, and then the helper's
        // activity-based work is skipped.
        if (!isAdded()) {
            return;
        }
        // An intent without the extra reads as 0.
        int bufferingState = intent.getIntExtra("buffering", 0);
        switch (bufferingState) {
            case RadioService.STATE_PLAYING:
                if (!visualizerHelper.isLoaded) {
                    int id = RadioPlayer.audiID;
                    if (id != -1) {
                        if (getActivity() != null)
                            visualizerHelper.loadView(id, getActivity());
                    }
                }
                break;
            case RadioService.STATE_STOPPED:
                visualizerHelper.unLoad();
                break;
            case RadioService.STATE_ERROR:
                visualizerHelper.unLoad();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!mBufferBroadcastIsRegistered) {
            getActivity().registerReceiver(broadcastBufferReceiver, new IntentFilter(
                    RadioService.BROADCAST_BUFFER));
            mBufferBroadcastIsRegistered = true;
        }
        Intent intent = new Intent(getActivity(), RadioService.class);
        intent.setAction(RadioService.ACTION_SERVICE_IS_PLAY);
        getActivity().startService(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mBufferBroadcastIsRegistered) {
            getActivity().unregisterReceiver(broadcastBufferReceiver);
            mBufferBroadcastIsRegistered = false;
        }
        // Unloading sets isLoaded to false, so the first STATE_PLAYING broadcast after the next
        // resume loads a new visualizer.
        visualizerHelper.unLoad();
    }

    private void initViews(View rootView) {
        RelativeLayout relativeLayout = rootView.findViewById(R.id.viewVisualizer);
        visualizerHelper = new VisualizerHelper(relativeLayout);
        bannerImageView = rootView.findViewById(R.id.bannerImageView);
        try {
            JSONArray jsonArray = Channel.getJsonArray(Channel.getPreference());
            // A lastSaveIndex of -1 means no saved channel, and then the banner is left empty.
            if (jsonArray != null && RadioPlayer.lastSaveIndex > -1) {
                JSONObject channel = jsonArray.getJSONObject(RadioPlayer.lastSaveIndex);
                // thumb_360 is used when it is non-empty, otherwise bg_image. If that is empty as
                // well, the design's logobanner is used.
                String bg_image = channel.getString(channel.getString("thumb_360").isEmpty() ? "bg_image" : "thumb_360");
                if (bg_image.isEmpty()) {
                    JSONObject desing = Desing.getJsonObject(Desing.getPreference());
                    bg_image = desing.getString("logobanner");
                }
                if (!Desing.isTabletDevice())
                    bannerImageView.setImageUrl(bg_image.replace(" ", "%20"), AppController.getInstance().getImageLoader());
            }
        } catch (Exception e) {
            // A missing key or a bad index lands here and leaves the banner unset.
            e.printStackTrace();
        }
    }
}
