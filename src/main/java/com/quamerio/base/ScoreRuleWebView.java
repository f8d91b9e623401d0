/*
 * Fragment that renders the stored points settings as HTML in a WebView it creates itself. On
 * destruction it raises the back-from-rule flag for the member page.
 */
package com.quamerio.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.quamerio.base.utilities.MainTools;
import com.quamerio.guoxuelian.R;

import org.json.JSONObject;

/**
 * The points rules page: shows the rule texts of the points settings (tabs_getPointsSet, kept by
 * MainTools.setPointSet), how points are earned and how they are used. Leaving it tells the
 * member page it is coming back from the rules.
 */
public class ScoreRuleWebView extends AppsNormalFragment {
	private WebView webView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		webView = new WebView(getActivity());
		StringBuilder html = new StringBuilder();
		try {
			// The earning text and the usage text are joined with nothing between them. optString
			// gives an empty string for a missing key, and settings that are empty or fail to
			// parse leave the page blank.
			String pointSet = MainTools.getPointSet(getActivity());
			if (!TextUtils.isEmpty(pointSet)) {
				JSONObject settings = new JSONObject(pointSet);
				html.append(settings.optString("obtainMotivity"));
				html.append(settings.optString("playerEsoterica"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		webView.loadDataWithBaseURL(null, html.toString(), "text/html", "utf-8", null);
		return webView;
	}

	@Override
	public void onResume() {
		super.onResume();
		setTitle(getString(R.string.score_rule_title));
	}

	@Override
	public void onDestroy() {
		// Set on every destroy, whether the user left with back or the fragment was torn down some
		// other way.
		MainTools.setBackFromRule(getActivity(), true);
		super.onDestroy();
	}
}
