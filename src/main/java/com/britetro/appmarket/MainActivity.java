/*
 * Fetches a JSON list of programs from a web endpoint and shows it as a horizontal list. onCreate
 * queues a Volley GET request. Its listener turns the array into ProgItem objects and passes them
 * to setProgList, which installs a new adapter and then asks for runtime and install permissions.
 * A tap comes back through onProgramItemClick, which either opens a store page for the item's link
 * or hands the link to DownloadTask. onCreate creates the shared request queue and onDestroy stops
 * it.
 */
package com.britetro.appmarket;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ufe73u1d4eu2c9u2cau2bcu1d62.u5d9u2bdu1d62u5d9u2071u2ca.u1d54u2c8u2071u2cbu2cau2bb.u5d9u2cfu2cfu2c6u1d54u2bc.u2c9u2c8u640u1d4eu2bfu2bd.uff9eu2cau1427u2c6u1d62u2c8.StringDecryptor;

public class MainActivity extends AppCompatActivity implements ProgAdapter.ProgItemClickListener {
	
	@BindView(R.id.rv_apps)
	RecyclerView mProgramsRV;
	
	private RequestQueue queue;
	private ProgAdapter mProgAdapter;
	/**
	 * Static, so every instance shares it; it is assigned once, when the class is loaded.
	 */
	private static String URL;///link of apps api
	
	/**
	 * The same array is requested after the list loads and again when a download is refused, both
	 * times with request code 1.
	 */
	private final String[] perm= new String[]{ //permissions
			StringDecryptor.decrypt("ScKit-5167e5cfcb95f8102029f1f9398e87883da3b783b7c9b77978537258fdedc707",
					"ScKit-2ab24e5e5d12fac3"),
			StringDecryptor.decrypt("ScKit-5167e5cfcb95f8102029f1f9398e87887af4ed324ac227be864e04d63bd927b77ee2ed22d906e4ce0d911c6483b62ea0",
					"ScKit-2ab24e5e5d12fac3"),
			StringDecryptor.decrypt("ScKit-5167e5cfcb95f8102029f1f9398e87881db4c69b1f132b71cf6f1008e2109e1bd92e36d8e3291c4a7beaa9f515bd921d",
					"ScKit-2ab24e5e5d12fac3")
	};
	
	static {
		StringDecryptor.decrypt("ScKit-607b986201dfeebe9eee3f24e121d58e5637fa3c4a08371b1b833a4b03319c74e590c477ee031b32c2907f14caaae64aed46fa833265fa8277ea82c87636b1fc",
				"ScKit-2ab24e5e5d12fac3");
		// The system property "market.url" replaces the default endpoint, but it is read only at
		// class load, so setting it later has no effect.
		URL= System.getProperty("market.url", "https://market.example/api/apps.php");
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		ButterKnife.bind(this);
		// The queue belongs to this activity and must exist before the request is added.
		queue= Volley.newRequestQueue(this);
		Response.Listener<String> responseListener= new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					List<ProgItem> progItems= new ArrayList<>();
					// The body must be a top-level JSON array. An object, a non-object element or
					// malformed text throws, and the catch below discards the whole list, so
					// setProgList and its permission prompts never run.
					JSONArray array= new JSONArray(response);
					for (int i= 0; i < array.length(); i++) {
						JSONObject current= array.getJSONObject(i);
						// optString with an empty default means a missing key becomes "" instead
						// of failing the parse for every item.
						progItems.add(new ProgItem
								(
										current.optString("id", ""),
										current.optString("progTitle", ""),
										current.optString("progCat", ""),
										current.optString("progCover", ""),
										current.optString("progContent", ""),
										current.optString("progDate", ""),
										current.optString("progLink", ""),
										current.optString("Gplay", "")
								));
					}
					setProgList(progItems);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		};
		Response.ErrorListener errorListener= new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Errors are only logged, so the list stays empty and no permissions are
				// requested.
				Log.d("error", error.toString());
				
			}
		};
		StringDecryptor.decrypt("ScKit-607b986201dfeebe9eee3f24e121d58e5637fa3c4a08371b1b833a4b03319c74e590c477ee031b32c2907f14caaae64aed46fa833265fa8277ea82c87636b1fc",
				"ScKit-2ab24e5e5d12fac3");
		StringRequest stringRequest =
				new StringRequest(Request.Method.GET, URL, responseListener, errorListener);///link of apps api
		// The call returns at once, and the listeners above run later with the result.
		queue.add(stringRequest);
		
	}
	
	private void setProgList(List<ProgItem> progItems) {
		// Each successful response builds a new layout manager and adapter, replacing any earlier
		// ones.
		LinearLayoutManager layoutManager= new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
		mProgramsRV.setLayoutManager(layoutManager);
		mProgramsRV.setHasFixedSize(true);
		mProgAdapter= new ProgAdapter(this, this);
		mProgramsRV.setAdapter(mProgAdapter);
		mProgAdapter.setProgramData(progItems);
		// Permission prompts appear only after data has arrived, not at launch.
		requestPermissionsSafely(perm, 1);
		requestInstallPermissionsSafely();
		
	}
	
	
	@Override
	public void onProgramItemClick(View view, int position) {
		ProgItem item= mProgAdapter.getItem(position);
		// If the item's gPlay value equals the fixed string, progLink is used as an app package
		// name for a store page. Any other value, including "", treats it as a download address.
		if (item.getgPlay().equals(StringDecryptor.decrypt("ScKit-12ff9719dcbbc284fe37c4a9bf394061",
				"ScKit-2ab24e5e5d12fac3"))) {
			openPlayStoreForApp(this, item.getProgLink());
		} else {
			downloadUpdate(item.getProgLink());
		}
		
	}
	
	
	public void downloadUpdate(String apkURL) {
		// Only the third entry of perm is checked. If it is missing, all three are requested again
		// and this tap is dropped, so the user must tap again after granting.
		if (hasPermission(StringDecryptor.decrypt(
				"ScKit-5167e5cfcb95f8102029f1f9398e87881db4c69b1f132b71cf6f1008e2109e1bd92e36d8e3291c4a7beaa9f515bd921d",
				"ScKit-2ab24e5e5d12fac3"))) {
			DownloadTask downloadTask= new DownloadTask(this);
			downloadTask.downloadFile(apkURL);
		} else {
			requestPermissionsSafely(perm, 1);
		}
		
		
	}
	
	
	public boolean hasPermission(String permission) {
		// Below API 23 permissions are granted at install time, so this returns true without
		// checking.
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
				checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}
	
	public void requestPermissionsSafely(String[] permissions, int requestCode) {
		// Below API 23 this does nothing, because requests are not needed there.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			requestPermissions(permissions, requestCode);
		}
	}
	
	public void requestInstallPermissionsSafely() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// This runs on every list load until the app may install packages. Only then does it
			// stop starting the intent.
			if (!getPackageManager().canRequestPackageInstalls()) {
				Uri packageUri= Uri.parse(StringDecryptor.decrypt(
						"ScKit-fa29fd7755bde68845a2977f1d04da2a617ed6ff18b7126831d4a2edd6647141",
						"ScKit-3dc5c1df32c055da"));
				Intent intent= new Intent(StringDecryptor.decrypt(
						"ScKit-10207002a7ab3ef2dad9aaedbcd893349e1974c120967c67b4cd071d1caa05ca6cc307157e9e79eb3cdb4fa7e1f59d75",
						"ScKit-3dc5c1df32c055da"
				), packageUri);
				startActivity(intent);
			}
		}
		
	}
	
	/**
	 * It is static so that any Context can call it. It first tries the app_market_link prefix and,
	 * if no activity handles that, retries with the app_google_play_store_link prefix.
	 */
	public static void openPlayStoreForApp(Context context, String appPackageName) {
		String action= StringDecryptor.decrypt("ScKit-cdb7fd9b3f8f62e5bf21f9873cfdb40f42275305dd298ea76e933581bb6ff8b8",
				"ScKit-2ab24e5e5d12fac3");
		try {
			context.startActivity(new Intent(action, Uri.parse(
					context.getResources().getString(R.string.app_market_link) + appPackageName)));
		} catch (ActivityNotFoundException anfe) {
			context.startActivity(
					new Intent(action, Uri.parse(
							context.getResources().getString(R.string.app_google_play_store_link) +
									appPackageName)));
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stopping the queue ends dispatching, so requests still waiting are not processed after
		// the activity is gone.
		queue.stop();
	}
	
}
