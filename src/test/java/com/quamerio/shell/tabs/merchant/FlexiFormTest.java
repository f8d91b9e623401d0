package com.quamerio.shell.tabs.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.quamerio.base.AppsFragmentActivity;
import com.quamerio.guoxuelian.R;
import com.quamerio.shell.tabs.flexi_form.base.AppsFlexFormNumeralView;
import com.quamerio.shell.tabs.flexi_form.base.AppsFlexiFormCheckBoxView;
import com.quamerio.shell.tabs.flexi_form.base.AppsFlexiFormIntroEmailView;
import com.quamerio.shell.tabs.flexi_form.base.AppsFlexiFormIntroTextareaView;
import com.quamerio.shell.tabs.flexi_form.base.AppsFlexiFormSinEdit;

import java.net.URLDecoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import backend.BackendServer;

/**
 * Flexi-Form, layouts 1 and 2: the tab's fields (tabs_getFlexiForm) are drawn, filled (texts, a number,
 * an e-mail and checkboxes) and sent (tabs_saveFlexiForm), then listed among the forms sent and
 * opened; a required field left empty is refused with its label before anything is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class FlexiFormTest extends MerchantTabTest {

	private static final String[][] TABS = { { "flexi_form.layout1.Flexi_FormLayout1Fragment", "1015" },
			{ "flexi_form.layout2.Flexi_FormLayout2Fragment", "1016" } };

	private static AppsFragmentActivity openForm(String[] t) throws Exception {
		final AppsFragmentActivity tab = openTab(t[0], t[1], "Flexi-Form");
		waitFor("the form's fields", new Condition() {
			public boolean holds() {
				return AboutMerchantMapTest.find(tab.rootFragment.getView(), AppsFlexiFormCheckBoxView.class) != null;
			}
		});
		return tab;
	}

	@Test
	public void fillsAndSendsTheForm() throws Exception {
		for (String[] t : TABS) {
			final AppsFragmentActivity tab = openForm(t);
			View page = tab.rootFragment.getView();
			ViewGroup form = (ViewGroup) AboutMerchantMapTest.find(page, AppsFlexiFormSinEdit.class).getParent();
			String[] texts = { "天河总店", "陈小明" };
			for (int i = 0, n = 0; i < form.getChildCount(); i++) {
				if (form.getChildAt(i) instanceof AppsFlexiFormSinEdit) {
					AboutMerchantMapTest.find(form.getChildAt(i), EditText.class).setText(texts[n++]);
				}
			}
			AboutMerchantMapTest.find(AboutMerchantMapTest.find(page, AppsFlexFormNumeralView.class), EditText.class).setText("13900001111");
			AboutMerchantMapTest.find(AboutMerchantMapTest.find(page, AppsFlexiFormIntroTextareaView.class), EditText.class).setText("想开一家分店");
			AboutMerchantMapTest.find(AboutMerchantMapTest.find(page, AppsFlexiFormIntroEmailView.class), EditText.class).setText("chen@example.com");
			ViewGroup courses = AboutMerchantMapTest.find(page, AppsFlexiFormCheckBoxView.class);
			AboutMerchantMapTest.find(courses, CheckBox.class).setChecked(true);
			final int before = BackendServer.store().list("flexiFormRecords").size();
			page.findViewById(R.id.flexi_form_mysumbit).performClick();
			ShadowLooper.idleMainLooper();
			waitFor("the form kept by the server " + (ShadowDialog.getLatestDialog() == null ? "" : texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())), new Condition() {
				public boolean holds() {
					return BackendServer.store().list("flexiFormRecords").size() == before + 1;
				}
			});
			JSONObject kept = BackendServer.store().list("flexiFormRecords").getJSONObject(before);
			assertEquals(t[1], kept.getString("customizeTabId"));
			String values = URLDecoder.decode(kept.getString("fieldValue"), "UTF-8");
			assertTrue(values, values.startsWith("天河总店,陈小明,13900001111,想开一家分店,") && values.contains("书法"));
			// (layout 1) the forms sent are listed (kept on the device) and one opens with its values
			if (t != TABS[0]) {
				continue;
			}
			tab.rootFragment.appsFragmentgetShareBt().performClick();
			waitFor("the forms sent", new Condition() {
				public boolean holds() {
					ListView sent = top(tab) == null || top(tab).getView() == null ? null
							: (ListView) top(tab).getView().findViewById(R.id.showForm_listView_base);
					return sent != null && sent.getAdapter() != null && sent.getAdapter().getCount() > sent.getHeaderViewsCount();
				}
			});
			ListView sent = (ListView) top(tab).getView().findViewById(R.id.showForm_listView_base);
			sent.performItemClick(null, sent.getHeaderViewsCount(), 0);
			waitForText(tab, "陈小明");
		}
	}

	@Test
	public void refusesAnEmptyRequiredField() throws Exception {
		AppsFragmentActivity tab = openForm(TABS[0]);
		int before = BackendServer.store().list("flexiFormRecords").size();
		tab.rootFragment.getView().findViewById(R.id.flexi_form_mysumbit).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
				.contains("店铺" + tab.getString(R.string.empty)));
		Thread.sleep(300);
		assertEquals(before, BackendServer.store().list("flexiFormRecords").size());
	}
}
