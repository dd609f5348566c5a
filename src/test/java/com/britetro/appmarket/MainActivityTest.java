/*
 * Robolectric tests that run MainActivity against a local HTTP server returning a JSON app list,
 * then check the rendered rows and the activities it starts. start() creates the server once,
 * publishes its address in the market.url system property and sets the body every request returns.
 * launch() then builds the activity, waits for the list's adapter and lays the list out so rows
 * exist.
 */
package com.britetro.appmarket;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	
	/**
	 * The second entry has no category or Gplay, and its link is the placeholder URL, which
	 * start() replaces with the server address.
	 */
	static final String MARKET= "[{progTitle:'Notes',progCat:'Tools',progLink:'app',Gplay:'ScKit-12ff9719dcbbc284fe37c4a9bf394061'},"
			+ "{progTitle:'Chess',progLink:'URL'}]";
	/**
	 * Static, so the single server made by the first start() serves whatever the latest start()
	 * set; null means no server exists yet.
	 */
	static String body;
	
	RecyclerView list;
	MainActivity activity;
	ShadowActivity shadow;
	
	/**
	 * Runs launch alone, which prints each visible row's text.
	 */
	@RunWith(RobolectricTestRunner.class)
	public static class AppRunner {
		
		@Test
		public void run() throws Exception {
			launch();
		}
	}
	
	/**
	 * Gives background threads 20 ms, then runs the tasks queued on the main looper, such as
	 * posted activity starts.
	 */
	static void idle() throws Exception {
		Thread.sleep(20);
		ShadowLooper.idleMainLooper();
	}
	
	static RecyclerView launch() throws Exception {
		RecyclerView list= Robolectric.setupActivity(MainActivity.class).findViewById(R.id.rv_apps);
		// Polls at most 100 times, about two seconds of sleep, because the adapter may appear only
		// after background work.
		for (int i= 0; i < 100 && list.getAdapter() == null; i++) {
			idle();
		}
		// RecyclerView creates child views only on layout, and getChildAt needs them.
		list.layout(0, 0, 1000, 500);
		for (int i= 0; i < list.getChildCount(); i++) {
			System.out.println(((TextView) list.getChildAt(i)).getText());
		}
		return list;
	}
	
	void start(String json) throws Exception {
		if (body == null) {
			// Port 0 lets the system choose a free port, read back below.
			HttpServer server= HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			server.createContext("/", exchange -> {
				// A length of 0 sends the body chunked, so its size need not be known.
				exchange.sendResponseHeaders(200, 0);
				exchange.getResponseBody().write(body.getBytes());
				exchange.close();
			});
			server.start();
			System.setProperty("market.url", "http://127.0.0.1:" + server.getAddress().getPort());
		}
		body= json.replace("URL", System.getProperty("market.url"));
		list= launch();
		activity= (MainActivity) list.getContext();
		shadow= shadowOf(activity);
	}
	
	TextView item(int position) {
		return (TextView) list.getChildAt(position);
	}
	
	@Test
	public void listsAppsThenAsksForInstallRights() throws Exception {
		start("{}");
		// With "{}" as the reply, no adapter is expected.
		assertNull(list.getAdapter());
		start(MARKET);
		assertEquals("Notes\nTools", "" + item(0).getText());
		assertEquals("ScKit-fa29fd7755bde68845a2977f1d04da2a617ed6ff18b7126831d4a2edd6647141",
				shadow.getNextStartedActivity().getDataString());
	}
	
	@Test
	public void opensStorePage() throws Exception {
		start(MARKET);
		item(0).performClick();
		assertEquals("market://details?id=app", shadow.getNextStartedActivity().getDataString());
	}
	
	@Test
	public void downloadsApkForInstaller() throws Exception {
		start(MARKET);
		shadow.clearNextStartedActivities();
		// Grants whatever the activity last asked for, before the download row is tapped.
		shadowOf(activity.getApplication()).grantPermissions(shadow.getLastRequestedPermission().requestedPermissions);
		item(1).performClick();
		for (int i= 0; i < 100 && shadow.peekNextStartedActivity() == null; i++) {
			idle();
		}
		Intent installer= shadow.getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", installer.getType());
		// The server answers every path with body, so the downloaded file must equal it.
		assertEquals(body, new String(activity.getContentResolver().openInputStream(installer.getData()).readAllBytes()));
	}
}
