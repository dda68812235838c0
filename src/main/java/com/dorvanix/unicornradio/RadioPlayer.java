package com.dorvanix.unicornradio;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dorvanix.unicornradio.dataclass.Channel;
import com.dorvanix.unicornradio.dataclass.Desing;
import com.dorvanix.unicornradio.font.FontHelper;
import com.dorvanix.unicornradio.fragments.AboutFragment;
import com.dorvanix.unicornradio.signin.SignInFragment;
import com.dorvanix.unicornradio.test.VisualizerFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

//============= the launcher: lists the station's channels; the menu opens the other screens over it
public class RadioPlayer extends FragmentActivity {
    /** Audio session of the playing MediaPlayer, -1 when none. */
    public static int audiID = -1;
    /** Index of the chosen channel in Channel's list, -1 when none. */
    public static int lastSaveIndex = -1;

    /**
     * Item ids double as the menu order, so item positions 0 to 3 are About, Visualizer, Sign in
     * and Back, and the tests click items by these positions.
     */
    private static final int MENU_ABOUT = 0;
    private static final int MENU_VISUALIZER = 1;
    private static final int MENU_SIGN_IN = 2;
    private static final int MENU_BACK = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.radio_player);
        try {
            // If the design JSON has no "font_style", the JSONException is logged and FontHelper
            // keeps whatever style it had before.
            FontHelper.getInstance().setFontTypeStyle(Desing.getJsonObject(Desing.getPreference()).getString("font_style"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        List<String> names = new ArrayList<>();
        // The channels array is null when nothing is stored, and the loop then leaves the list
        // empty.
        JSONArray channels = Channel.getJsonArray(Channel.getPreference());
        for (int i = 0; channels != null && i < channels.length(); i++) {
            // Names keep the stored array order, so a list position is the same index that
            // RadioService reads from the channel array.
            names.add(channels.optJSONObject(i).optString("name"));
        }
        ListView channelList = (ListView) findViewById(R.id.channelList);
        channelList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The font is applied again on every call, because a recycled convertView may come
                // back without it.
                View view = super.getView(position, convertView, parent);
                FontHelper.applyRegularFontOnTextView(view);
                return view;
            }
        });
        channelList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The service reads this static index when it plays, so it must be set before the
                // PLAY intent is sent.
                lastSaveIndex = position;
                sendToRadioService(RadioService.ACTION_PLAY);
            }
        });
        findViewById(R.id.stopButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendToRadioService(RadioService.ACTION_STOP);
            }
        });
    }

    /**
     * startService creates the service if it is not running. The intent's action alone selects
     * what the service does.
     */
    private void sendToRadioService(String action) {
        Intent intent = new Intent(this, RadioService.class);
        intent.setAction(action);
        startService(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        menu.add(Menu.NONE, MENU_ABOUT, MENU_ABOUT, R.string.menu_about);
        menu.add(Menu.NONE, MENU_VISUALIZER, MENU_VISUALIZER, R.string.menu_visualizer);
        menu.add(Menu.NONE, MENU_SIGN_IN, MENU_SIGN_IN, R.string.menu_sign_in);
        // Back is shown by the screens opened over the player.
        menu.add(Menu.NONE, MENU_BACK, MENU_BACK, R.string.menu_back).setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case MENU_ABOUT:
                showScreen(new AboutFragment());
                return true;
            case MENU_VISUALIZER:
                showScreen(new VisualizerFragment());
                return true;
            case MENU_SIGN_IN:
                showScreen(new SignInFragment());
                return true;
            case MENU_BACK:
                // POP_BACK_STACK_INCLUSIVE with a null name clears every entry, so one Back
                // returns to the channel list however many screens were opened.
                getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showScreen(Fragment fragment) {
        // Each screen replaces the container's content and is put on the back stack, so the system
        // back key undoes it.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).addToBackStack(null).commit();
    }
}
