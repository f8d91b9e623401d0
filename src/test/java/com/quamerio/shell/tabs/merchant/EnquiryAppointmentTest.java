/*
 * Fills the enquiry form on tab 1014 and presses its submit text, then waits until the server's
 * enquiries collection grows by one and checks the stored fields. A second test leaves the name
 * empty and expects an error dialog, with no record added.
 */
package com.quamerio.shell.tabs.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quamerio.base.AppsFragmentActivity;
import com.quamerio.guoxuelian.R;
import com.quamerio.shell.home_page.base.LynxHomeTest;
import com.quamerio.shell.tabs.info.InfoTabTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import backend.BackendServer;

/**
 * Enquiry-Appointment-Form, layout 1: a filled form is sent (tabs_addEnquiryAppointmentForm) and
 * kept by the server; a form without a name is refused before anything is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class EnquiryAppointmentTest extends InfoTabTest {

	/**
	 * The fields are plain EditTexts looked up by id on the tab's root view.
	 */
	private static void fill(View page, int id, String text) {
		((EditText) page.findViewById(id)).setText(text);
	}

	@Test
	public void sendsTheEnquiry() throws Exception {
		AppsFragmentActivity tab = openTab("enquiry_appointment_form.layout1.Enquiry_Appointment_FormLayout1Fragment", "1014",
				"Enquiry-Appointment-Form");
		View page = tab.rootFragment.getView();
		fill(page, R.id.enquiry_apponintment_form_title, "陈先生");
		fill(page, R.id.enquiry_apponintment_form_phone, "13900001111");
		fill(page, R.id.enquiry_apponintment_form_email, "chen@example.com");
		fill(page, R.id.enquiry_apponintment_form_date, "2026-12-20");
		fill(page, R.id.enquiry_apponintment_form_briefDescription, "想预约书法体验课");
		// The count is taken before submitting, so the new record is found at index before.
		final int before = BackendServer.store().list("enquiries").size();
		// The submit control is a TextView pressed by its word rather than a button.
		TextView submit = (TextView) page.findViewById(R.id.enquiry_apponintment_form_mysumbit); // touched by its word
		assertEquals(tab.getString(R.string.merchant_submit), submit.getText().toString());
		// The press goes through the decor view so the touch reaches the view as it is shown on
		// screen.
		LynxHomeTest.pressShown(tab.getWindow().getDecorView(), submit);
		waitFor("the enquiry kept by the server", new Condition() {
			public boolean holds() {
				return BackendServer.store().list("enquiries").size() == before + 1;
			}
		});
		// The new enquiry is appended, so it sits at the old size as its index.
		JSONObject kept = BackendServer.store().list("enquiries").getJSONObject(before);
		assertEquals("陈先生", kept.getString("name"));
		// The date field's text is stored as appointmentTime.
		assertEquals("2026-12-20", kept.getString("appointmentTime"));
	}

	@Test
	public void refusesAnEmptyName() throws Exception {
		AppsFragmentActivity tab = openTab("enquiry_appointment_form.layout1.Enquiry_Appointment_FormLayout1Fragment", "1014",
				"Enquiry-Appointment-Form");
		View page = tab.rootFragment.getView();
		// Only the phone is filled, leaving the name empty.
		fill(page, R.id.enquiry_apponintment_form_phone, "13900001111");
		int before = BackendServer.store().list("enquiries").size();
		LynxHomeTest.pressShown(tab.getWindow().getDecorView(), page.findViewById(R.id.enquiry_apponintment_form_mysumbit));
		// Running the main looper lets the click handler show its dialog before the assertions.
		ShadowLooper.idleMainLooper();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
				.contains(tab.getString(R.string.name_can_not_be_empty)));
		// The short sleep gives any request that was wrongly sent time to reach the server before
		// the count is compared.
		Thread.sleep(300);
		assertEquals(before, BackendServer.store().list("enquiries").size());
	}
}
