/*
 * Shows the about page: a web view renders the page description from the stored About JSON, styled
 * by the stored design JSON. On phones the fragment also takes its background color and banner
 * image from the design and trims the options menu. On tablets both of those steps are skipped.
 */
package com.dorvanix.unicornradio.fragments;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dorvanix.unicornradio.R;
import com.dorvanix.unicornradio.assets.AppController;
import com.dorvanix.unicornradio.assets.DeviceUtils;
import com.dorvanix.unicornradio.assets.FadingImageView;
import com.dorvanix.unicornradio.dataclass.About;
import com.dorvanix.unicornradio.dataclass.Desing;

import org.json.JSONException;
import org.json.JSONObject;

//============= it is to show the about page content
public class AboutFragment extends Fragment {
    WebView aboutWebView;
    FadingImageView bannerImageView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.about_layout, null);
        initViews(view);
        // Without this flag, onCreateOptionsMenu is never called for this fragment.
        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        if (Desing.isTabletDevice()){
           return;
        }
        // Assumes the host menu has at least four items by now: the first three are hidden and
        // disabled, and the fourth is shown.
        menu.getItem(0).setVisible(false);
        menu.getItem(1).setVisible(false);
        menu.getItem(2).setVisible(false);
        menu.getItem(0).setEnabled(false);
        menu.getItem(1).setEnabled(false);
        menu.getItem(2).setEnabled(false);
        menu.getItem(3).setVisible(true);
    }

    public void initViews(View view) {
        aboutWebView = view.findViewById(R.id.aboutWebView);
        bannerImageView = view.findViewById(R.id.bannerImageView);

        try {
            JSONObject desingJson = Desing.getJsonObject(Desing.getPreference());
            JSONObject aboutJson = About.getJsonObject(About.getPreference());
            if (!Desing.isTabletDevice()) {
                // Color.parseColor expects a form such as "#RRGGBB"; a missing key instead throws
                // JSONException and skips every later step.
                view.setBackgroundColor(Color.parseColor(desingJson.getString("background_color")));
                bannerImageView.setImageUrl(desingJson.getString("logobanner"), AppController.getInstance().getImageLoader());
            }
            // Made transparent so the fragment background shows behind the HTML, whose body is
            // also transparent.
            aboutWebView.setBackgroundColor(Color.TRANSPARENT);
            String loadBody;
            //===== set text color according to App theme
            if (desingJson.getString("theme_name").equals("light")) {
                loadBody = "<html><body style='background-color: transparent' text=\"#000000\" " + "face=\"Bookman Old Style, Book Antiqua, Garamond\" " + "size=\"5\">" + aboutJson.getString("page_descrp") + "</body></html>";
            } else {
                loadBody = "<html><body style='background-color: transparent' text=\"#FFFFFF\" " + "face=\"Bookman Old Style, Book Antiqua, Garamond\" " + "size=\"5\">" + aboutJson.getString("page_descrp") + "</body></html>";
            }
            //=== set value into web view
            if (DeviceUtils.isOSUnderSDK(Build.VERSION_CODES.JELLY_BEAN)) {
                aboutWebView.loadDataWithBaseURL("", loadBody, "text/html", "UTF-8", "");
                aboutWebView.setBackgroundColor(Color.TRANSPARENT);
                aboutWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            } else {
                try {
                    // Base64 encoding stops loadData from reading characters such as '#' or '%' in
                    // the HTML as URL escapes.
                    String base64 = Base64.encodeToString(loadBody.getBytes("UTF-8"), Base64.DEFAULT);
                    aboutWebView.loadData(base64, "text/html; charset=utf-8", "base64");
                }catch (Exception exception){
                    exception.printStackTrace();
                    // Reached only if the UTF-8 encoding step throws; the HTML is then passed
                    // without encoding.
                    aboutWebView.loadData(loadBody, "text/html; charset=utf-8", null);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


}
