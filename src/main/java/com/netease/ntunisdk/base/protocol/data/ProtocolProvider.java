/*
 * Keeps a cached user-agreement text in step with a server description, and tracks per user id
 * which agreement revision that user confirmed. checkLatestProtocol fetches JSON and compares the
 * server's protocol id and version with the pair stored in shared preferences. When they differ as
 * required, it downloads and saves the full text, and only then stores the new pair.
 * getProtocolText reads the file for the stored pair or falls back to a bundled asset. The
 * per-user methods compare or record that same pair as an id-version string in the same
 * preferences.
 */
package com.netease.ntunisdk.base.protocol.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.netease.ntunisdk.base.SdkMgr;
import com.netease.ntunisdk.base.UniSdkUtils;
import com.netease.ntunisdk.base.utils.FileUtil;
import com.netease.ntunisdk.base.utils.NetUtil;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolProvider {
	
	private static final String TAG = "UniSDK-protocol-provider";
	
	private static final String PROTOCOL_HOST_DEFAULT = "http://update.sdkvendor.example/html/latest_default.json";
	public static final String PROTOCOL_DEFAULT_FILE_NAME = "unisdk_protocol_default_txt";
	
	private static final String PREFERENCES_NAME = "UniSDK_protocol";
	private static final String PREFERENCES_KEY_VERSION = "version";
	private static final String PREFERENCES_KEY_PROTOCOL_ID = "protocol_id";
	
	private static final String PROTOCOL_FILE_PREFIX = "unisdk_protocol_";
	
	
	
	/**
	 * Makes two NetUtil.doGet requests in sequence; an empty response or JSON that fails to parse
	 * ends the check with nothing changed.
	 */
	public static void checkLatestProtocol(Context context){
		String requestUrl = getRequestUrl(context);
		UniSdkUtils.i(TAG, "latest protocol requestUrl = " + requestUrl);
		
		String result = NetUtil.doGet(requestUrl);
		UniSdkUtils.i(TAG, "latest protocol result = " + result);
		if(TextUtils.isEmpty(result)){
			return;
		}
		JSONObject json = null;
		try {
			json = new JSONObject(result);
		} catch (JSONException e) {
			UniSdkUtils.e(TAG, "jsonException >> " + e.getMessage());
			return;
		}
		
		JSONObject versionId = json.optJSONObject("VersionId");
		if(versionId!=null){
			
			// The protocol id comes from the nested VersionId object, while the version is the
			// top-level Id field; missing values read as 0.
			int protocolId = versionId.optInt("Id");
			UniSdkUtils.i(TAG, "server protocolId = " + protocolId);	

			int version = json.optInt("Id");
			UniSdkUtils.i(TAG, "server version = " + version);
			
			SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
			
			int localProtocolId = preferences.getInt(PREFERENCES_KEY_PROTOCOL_ID, 0);
			UniSdkUtils.i(TAG, "localProtocolId = " + localProtocolId);
			
			int localVersion = preferences.getInt(PREFERENCES_KEY_VERSION, 0);
			UniSdkUtils.i(TAG, "localVersion = " + localVersion);
			
			boolean needUpdateProtocol = false;
			// A different protocol id triggers an update in either direction, but within the same
			// id only a higher version does: with 3/5 stored, a server 3/6 or 4/1 updates and 3/4
			// does not.
			if(protocolId != localProtocolId){
				needUpdateProtocol = true;
			}else if(version > localVersion){
				needUpdateProtocol = true;
			}
			
			if(needUpdateProtocol){
				String fullTextUrl = json.optString("FullTextUrl");
				UniSdkUtils.i(TAG, "fullTextUrl = " + fullTextUrl);
				
				if(!TextUtils.isEmpty(fullTextUrl)){
					String protocolText = NetUtil.doGet(fullTextUrl);
					if(!TextUtils.isEmpty(protocolText)){
						String protocolTextSavePath = getProtocolTextSavePath(context, protocolId, version);
						UniSdkUtils.i(TAG, "latest protocol path = " + protocolTextSavePath);
						
						// The preferences are written only after the file is saved, so a failed
						// download or write keeps the old pair and the old text.
						boolean saveSuccess = FileUtil.writeFile(protocolTextSavePath, protocolText, false);
						if(saveSuccess){
							UniSdkUtils.i(TAG, "save protocol info");
							
							//刷新本地配置
							SharedPreferences.Editor editor = preferences.edit();
							editor.putInt(PREFERENCES_KEY_PROTOCOL_ID, protocolId);
							editor.putInt(PREFERENCES_KEY_VERSION, version);
							editor.commit();
						}
					}
				}
				
				
			}
		}
	}
	
	private static String getRequestUrl(Context context){
		// A non-empty COMPACT_URL property overrides the built-in default.
		String requestUrl = SdkMgr.getInst().getPropStr("COMPACT_URL");
		if(TextUtils.isEmpty(requestUrl)){
			requestUrl = PROTOCOL_HOST_DEFAULT;
		}
		return requestUrl;
	}
	
	/**
	 * 根据用户id检查是否需要展示用户协议
	 */
	public static boolean checkNeedShowProtocolByUid(Context context,String uid){
		// A uid with no stored record must see the agreement; otherwise it is shown again whenever
		// the confirmed pair differs from the current one, e.g. stored 3-5 against current 3/6.
		boolean needShow = true;
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		// User records share the preferences file with the version keys and are keyed directly by
		// the uid.
		String uInfo = preferences.getString(uid, null);
		if(uInfo!=null){
			UniSdkUtils.i(TAG, "checkProtocolByUid >> uInfo = " + uInfo);
			int protocolId = preferences.getInt(PREFERENCES_KEY_PROTOCOL_ID, 0);
			int version = preferences.getInt(PREFERENCES_KEY_VERSION, 0);
			needShow = !uInfo.equals(protocolId + "-" + version);
		}
		return needShow;
	}
	
	/**
	 * 根据用户id保存用户已确认协议
	 */
	public static void saveConfirmByUid(Context context,String uid){
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		int protocolId = preferences.getInt(PREFERENCES_KEY_PROTOCOL_ID, 0);
		int version = preferences.getInt(PREFERENCES_KEY_VERSION, 0);
		// Records the current pair, e.g. 3-6, so checkNeedShowProtocolByUid returns false for this
		// uid until checkLatestProtocol stores a different pair.
		String uInfo = protocolId + "-" + version;
		UniSdkUtils.i(TAG, "saveConfirmByUid >> uInfo = " + uInfo);
		preferences.edit().putString(uid, uInfo).commit();
	}
	
	/**
	 * 获取用户协议文本内容
	 */
	public static String getProtocolText(Context context){
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		int protocolId = preferences.getInt(PREFERENCES_KEY_PROTOCOL_ID, 0);
		int version = preferences.getInt(PREFERENCES_KEY_VERSION, 0);
		
		String textFilePath = getProtocolTextSavePath(context, protocolId, version);
		UniSdkUtils.i(TAG, "textFilePath = " + textFilePath);
		File file = new File(textFilePath);
		String temp;
		// If no file exists for the stored pair, such as 0/0 before any successful download, the
		// bundled asset is returned instead.
		if(file.exists()){
			temp = FileUtil.readFile(textFilePath,"UTF-8");
		}else{
			UniSdkUtils.i(TAG, "read default");
			temp = FileUtil.readAssetsFileAsString(context, PROTOCOL_DEFAULT_FILE_NAME);
		}
		return temp;
	}
	
	private static String getProtocolTextSavePath(Context context,int protocolId,int version){
		StringBuilder sb = new StringBuilder();
		// The prefix is appended directly onto the files directory path, so id 3 and version 5
		// give that path followed immediately by unisdk_protocol_3_5; writing and reading use this
		// same formula.
		sb.append(context.getFilesDir().getAbsolutePath());
		sb.append(PROTOCOL_FILE_PREFIX);
		sb.append(protocolId).append("_").append(version);
		return sb.toString();
	}
	
}
