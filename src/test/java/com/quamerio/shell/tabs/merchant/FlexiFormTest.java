package com.quamerio.shell.tabs.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quamerio.base.AppsFragmentActivity;
import com.quamerio.base.utilities.AppsImageFactory;
import com.quamerio.base.utilities.Save;
import com.quamerio.guoxuelian.R;
import com.quamerio.shell.home_page.base.LynxHomeTest;
import com.quamerio.shell.tabs.flexi_form.base.AppsFlexFormNumeralView;
import com.quamerio.shell.tabs.flexi_form.base.AppsFlexiFormCameraView;
import com.quamerio.shell.tabs.flexi_form.base.AppsFlexiFormCheckBoxView;
import com.quamerio.shell.tabs.flexi_form.base.AppsFlexiFormDateView;
import com.quamerio.shell.tabs.flexi_form.base.AppsFlexiFormIntroEmailView;
import com.quamerio.shell.tabs.flexi_form.base.AppsFlexiFormIntorTextView;
import com.quamerio.shell.tabs.flexi_form.base.AppsFlexiFormIntroTextareaView;
import com.quamerio.shell.tabs.flexi_form.base.AppsFlexiFormRadioView;
import com.quamerio.shell.tabs.flexi_form.base.AppsFlexiFormSinEdit;
import com.quamerio.shell.tabs.flexi_form.base.Flexi_Form_BaseIntroButtonDetailFragment;
import com.quamerio.shell.tabs.flexi_form.base.view.AppsFlexiFormIntroButtonView;
import com.quamerio.shell.tabs.info.InfoTabTest;

import java.io.FileOutputStream;
import java.net.URLDecoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import backend.BackendServer;
import backend.Store;

/**
 * Flexi-Form, layouts 1 and 2: the tab's fields (tabs_getFlexiForm) are drawn, filled (texts, a number,
 * an e-mail and checkboxes; a picture taken and uploaded) and sent (tabs_saveFlexiForm), then listed
 * among the forms sent; a required field left empty is refused with its label before anything is sent;
 * an intro button opens its text, its loading dialog going with its screen.
 */
@RunWith(RobolectricTestRunner.class)
public class FlexiFormTest extends InfoTabTest {

	private static final String[][] TABS = { { "flexi_form.layout1.Flexi_FormLayout1Fragment", "1015" },
			{ "flexi_form.layout2.Flexi_FormLayout2Fragment", "1016" } };

	private static AppsFragmentActivity openForm(String[] t) throws Exception {
		final AppsFragmentActivity tab = openTab(t[0], t[1], "Flexi-Form");
		waitFor("the form's fields", new Condition() {
			public boolean holds() {
				return AboutMerchantMapTest.find(tab.rootFragment.getView(), AppsFlexiFormSinEdit.class) != null;
			}
		});
		return tab;
	}

	@Test
	public void fillsAndSendsTheForm() throws Exception {
		// a card is in: the camera's shot and the forms sent are kept on it
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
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
			String wish = "想开一家分店" + System.nanoTime();
			AboutMerchantMapTest.find(AboutMerchantMapTest.find(page, AppsFlexFormNumeralView.class), EditText.class).setText("13900001111");
			AboutMerchantMapTest.find(AboutMerchantMapTest.find(page, AppsFlexiFormIntroTextareaView.class), EditText.class).setText(wish);
			if (t == TABS[0]) {
				// layout 1's form (1015) also asks for an e-mail and offers courses
				AboutMerchantMapTest.find(AboutMerchantMapTest.find(page, AppsFlexiFormIntroEmailView.class), EditText.class).setText("chen@example.com");
				AboutMerchantMapTest.find(AboutMerchantMapTest.find(page, AppsFlexiFormCheckBoxView.class), CheckBox.class).setChecked(true);
				// a finger on the second of the two choices (女), the form scrolled to it
				View gender = AboutMerchantMapTest.find(page, AppsFlexiFormRadioView.class);
				page.findViewById(R.id.flexi_form_level1_scrollview).scrollTo(0, gender.getTop());
				LynxHomeTest.pressShown(tab.getWindow().getDecorView(), gender.findViewById(R.id.flexiform_radio2_3));
			} else {
				// layout 2's form (1016) takes a picture: the camera's shot is uploaded (imageUpload_uploadImage)
				final AppsFlexiFormCameraView camera = AboutMerchantMapTest.find(page, AppsFlexiFormCameraView.class);
				// the picture its initBitmap reads ships with the app
				assertTrue(AppsImageFactory.getInstance().getBitmapFromAssets(tab, "assets/picture/form-btn-bg-01.png") != null);
				LynxHomeTest.pressShown(tab.getWindow().getDecorView(), camera.findViewById(R.id.user_flexiform_take_photo));
				Bitmap shot = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
				shot.eraseColor(Color.BLUE);
				FileOutputStream out = new FileOutputStream(Save.photoPhoto);
				shot.compress(Bitmap.CompressFormat.PNG, 100, out);
				out.close();
				ShadowActivity activity = Shadows.shadowOf(tab);
				activity.receiveResult(activity.getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
				waitFor("the picture uploaded", new Condition() {
					public boolean holds() {
						return camera.UpToServerimage != null && camera.UpToServerimage.contains("/upload/");
					}
				});
			}
			final int before = BackendServer.store().list("flexiFormRecords").size();
			final android.app.Dialog shownBefore = ShadowDialog.getLatestDialog();
			LynxHomeTest.pressShown(tab.getWindow().getDecorView(), page.findViewById(R.id.flexi_form_mysumbit));
			ShadowLooper.idleMainLooper();
			waitFor("the form kept by the server " + (ShadowDialog.getLatestDialog() == null ? "" : texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())), new Condition() {
				public boolean holds() {
					return BackendServer.store().list("flexiFormRecords").size() == before + 1;
				}
			});
			// the app keeps the form on the device when the reply reaches it, then says so
			waitFor("the app's answer to the reply", new Condition() {
				public boolean holds() {
					android.app.Dialog d = ShadowDialog.getLatestDialog();
					return d != null && d != shownBefore && d.isShowing()
							&& texts(d.getWindow().getDecorView()).contains("提交成功");
				}
			});
			JSONObject kept = BackendServer.store().list("flexiFormRecords").getJSONObject(before);
			assertEquals(t[1], kept.getString("customizeTabId"));
			String values = URLDecoder.decode(kept.getString("fieldValue"), "UTF-8");
			assertTrue(values, values.startsWith("天河总店,陈小明,13900001111," + wish + ",")
					&& values.contains(t == TABS[0] ? "书法" : "/upload/") && (t != TABS[0] || values.contains("女")));
			// the forms sent are listed (kept on the device): layout 2's row shows the description
			// beside the picture, layout 1's opens with its values
			LynxHomeTest.pressShown(tab.getWindow().getDecorView(), tab.rootFragment.appsFragmentgetShareBt());
			waitFor("the forms sent", new Condition() {
				public boolean holds() {
					ListView sent = top(tab) == null || top(tab).getView() == null ? null
							: (ListView) top(tab).getView().findViewById(R.id.showForm_listView_base);
					return sent != null && sent.getAdapter() != null && sent.getAdapter().getCount() > sent.getHeaderViewsCount();
				}
			});
			if (t == TABS[0]) {
				ListView sent = (ListView) top(tab).getView().findViewById(R.id.showForm_listView_base);
				sent.performItemClick(null, sent.getHeaderViewsCount(), 0);
			}
			waitForText(tab, (t == TABS[0] ? "" : "描述:") + wish);
			if (t == TABS[0]) {
				// the sent form opens with its first four values; "more" adds the other three once
				ViewGroup shown = (ViewGroup) top(tab).getView().findViewById(R.id.flexi_form_content_show);
				assertEquals(4, shown.getChildCount());
				top(tab).getView().findViewById(R.id.flexi_form_more_content_bt).performClick();
				assertEquals(7, shown.getChildCount());
			}
		}
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi") // the 720x1280 screen it is laid out at
	public void refusesAnEmptyRequiredField() throws Exception {
		AppsFragmentActivity tab = openForm(TABS[0]);
		// the description's box is lines high and a touch at its centre puts the cursor in its input
		EditText description = AboutMerchantMapTest.find(
				AboutMerchantMapTest.find(tab.rootFragment.getView(), AppsFlexiFormIntroTextareaView.class), EditText.class);
		LynxHomeTest.pressShown(tab.getWindow().getDecorView(), (View) description.getParent());
		assertTrue(description.isFocused() && ((View) description.getParent()).getHeight() >= 2 * description.getLineHeight());
		int before = BackendServer.store().list("flexiFormRecords").size();
		LynxHomeTest.pressShown(tab.getWindow().getDecorView(), tab.rootFragment.getView().findViewById(R.id.flexi_form_mysumbit));
		ShadowLooper.idleMainLooper();
		assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
				.contains("店铺" + tab.getString(R.string.empty)));
		// the field the refusal names shows it is required (*) and has an input of a finger's height within its box
		View shop = AboutMerchantMapTest.find(tab.rootFragment.getView(), AppsFlexiFormSinEdit.class);
		assertEquals("*", ((TextView) shop.findViewById(R.id.apps_flexiform_textview_inputRequired)).getText().toString());
		EditText input = AboutMerchantMapTest.find(shop, EditText.class);
		View box = (View) input.getParent();
		assertTrue(input.getHeight() >= 40 * tab.getResources().getDisplayMetrics().density
				&& input.getRight() <= box.getWidth() - box.getPaddingRight());
		Thread.sleep(300);
		assertEquals(before, BackendServer.store().list("flexiFormRecords").size());
	}

	@Test
	public void introButtonOpensItsText() throws Exception {
		final AppsFragmentActivity tab = openForm(TABS[0]);
		AboutMerchantMapTest.find(tab.rootFragment.getView(), AppsFlexiFormIntroButtonView.class)
				.findViewById(R.id.flexiform_fragment).performClick();
		waitFor("the intro's text", new Condition() {
			public boolean holds() {
				return top(tab) instanceof Flexi_Form_BaseIntroButtonDetailFragment
						&& Shadows.shadowOf((WebView) top(tab).getView().findViewById(R.id.flexiform_detailview))
								.getLastLoadDataWithBaseURL().data.contains("每人限报一门课程");
			}
		});
	}

	@Test
	public void introsLoadingDialogGoesWithItsScreen() throws Exception {
		AppsFragmentActivity tab = openForm(TABS[0]);
		AboutMerchantMapTest.find(tab.rootFragment.getView(), AppsFlexiFormIntroButtonView.class)
				.findViewById(R.id.flexiform_fragment).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(top(tab) instanceof Flexi_Form_BaseIntroButtonDetailFragment);
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		// the screen turns within the dialog's second: the activity is made anew
		tab.recreate();
		ShadowLooper.idleMainLooper();
		assertFalse(loading.isShowing());
	}

	@Test
	public void layoutOneShowsItsDateFieldAndTakesAPickedDate() throws Exception {
		AppsFragmentActivity tab = openForm(TABS[0]);
		// form 1015's 日期 field is on the form, and the date picked in its picker shows in it
		View date = AboutMerchantMapTest.find(tab.rootFragment.getView(), AppsFlexiFormDateView.class);
		assertTrue(date != null && date.isShown());
		date.findViewById(R.id.apps_flexiform_date_btn).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(2026, 11, 24);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("2026-12-24", ((TextView) date.findViewById(R.id.apps_flexiform_date)).getText().toString());
	}

	@Test
	public void layoutOneShowsTheFormsIntroText() throws Exception {
		BackendServer.ensureStarted();
		// a text field of form 1015 and an intro of the form's description, on a tab of their own
		String[] types = { "text", "intro_form" };
		for (int i = 0; i < types.length; i++) {
			JSONObject f = Store.copy(BackendServer.store().find("flexiForms", "id", "ff1015-1"));
			f.put("id", "ff7015-" + i);
			f.put("customizetabId", "7015");
			f.put("inputType", types[i]);
			BackendServer.store().add("flexiForms", f);
		}
		try {
			AppsFragmentActivity tab = openForm(new String[] { TABS[0][0], "7015" });
			assertTrue(AboutMerchantMapTest.find(tab.rootFragment.getView(), AppsFlexiFormIntorTextView.class) != null);
		} finally {
			BackendServer.store().remove("flexiForms", "customizetabId", "7015");
		}
	}
}
