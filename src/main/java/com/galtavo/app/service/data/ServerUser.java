/*
 * Maps a user JSON object onto fields through Gson and offers static calls to follow, unfollow,
 * confirm or block a follower, check follow status, report a user, fetch totals, and page through
 * followers or followings. Each call builds a form map keyed by a user id, adds the login headers
 * from MainUser, and hands the request to DefaultResponceModes or HttpConnectionHelper. The paging
 * calls decode the reply as a JSON array of this class and turn each entry into a User with
 * User.getUser before reaching the caller's getDataCallback. The totals call writes its counts
 * straight into the given User instead of returning them.
 */
package com.galtavo.app.service.data;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.galtavo.app.data.MainUser;
import com.galtavo.app.data.TotalStatResponse;
import com.galtavo.app.data.User;
import com.galtavo.app.serverHelper.URLS;
import com.galtavo.app.service.DefaultResponceModes;
import com.galtavo.app.service.FailSuccessSample;
import com.galtavo.app.service.HttpConnectionHelper;
import com.galtavo.app.service.HttpConnectionRequest;
import com.galtavo.app.service.HttpRequestSample;
import com.galtavo.app.service.ServiceCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServerUser {
    /**
     * Name of the separate request queue that followInfo creates on first use and then reuses for
     * every follow-status check.
     */
    private static final String FOLLOW_QUEUE = "getFollowInformation";

    /**
     * Passed to makeQueue as its third argument when the follow queue is created; it has no effect
     * once the queue exists.
     */
    private static final int MAX_FOLLOW_QUEUE = 10;
	/**
	 * The text fields start as empty strings, and Gson keeps these values for keys missing from
	 * the JSON because it builds the object through the default constructor, so a missing name or
	 * email reads as "" rather than null.
	 */
	@SerializedName("firstName")
	private String firstName = "";
	@SerializedName("lastName")
	private String lastName = "";
	@SerializedName("displayName")
	private String displayName = "";

	/**
	 * Filled from the JSON key "id"; an absent key leaves it 0.
	 */
	@SerializedName("id")
	private int userid;
	@SerializedName("enable")
	private boolean enable;
	@SerializedName("email")
	private String email = "";
	/**
	 * Unlike the text fields, the picture addresses have no default and stay null when the JSON
	 * omits them.
	 */
	@SerializedName("profilePicture")
	private String avatarAddress;
    @SerializedName("coverPicture")
    private String coverPicture;

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public int getUserid() {
		return userid;
	}

	public void setUserid(int userid) {
		this.userid = userid;
	}

	public boolean isEnable() {
		return enable;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getAvatarAddress() {
		return avatarAddress!=null?avatarAddress:null;
	}

	public void setAvatarAddress(String avatarAddress) {
		this.avatarAddress = avatarAddress;
	}

    public String getCoverPicture() {
        return coverPicture!=null?coverPicture:null;
    }

    public void setCoverPicture(String coverPicture) {
        this.coverPicture = coverPicture;
    }

    /**
     * follow and unFollow both send the target id under "tofollow" and differ only in endpoint;
     * FailSuccessSample reads the reply before callback is reached.
     */
    public static void follow(int id, Context context, ServiceCallBack callback) {
		Map<String, String> postData = new HashMap<String, String>();
		postData.put("tofollow", String.valueOf(id));
		DefaultResponceModes.failSuccessRequest(context,
				URLS.USER_FOLLOW,
				MainUser.getInstance(context).getLoginHeaders(), postData,
				new FailSuccessSample(), callback);
	}

	public static void unFollow(int id, Context context, ServiceCallBack callback) {
		Map<String, String> postData = new HashMap<String, String>();
		postData.put("tofollow", String.valueOf(id));
		DefaultResponceModes.failSuccessRequest(context,
				URLS.USER_UN_FOLLOW,
				MainUser.getInstance(context).getLoginHeaders(), postData,
				new FailSuccessSample(), callback);
	}

	/**
	 * confirm and block send the id under "followerid" rather than "tofollow".
	 */
	public static void followConfirm(int id, Context context, ServiceCallBack callback) {
		Map<String, String> postData = new HashMap<String, String>();
		postData.put("followerid", String.valueOf(id));
		DefaultResponceModes.failSuccessRequest(context,
				URLS.MAIN_ADDRESS + "follow/confirm/",
				MainUser.getInstance(context).getLoginHeaders(), postData,
				new FailSuccessSample(), callback);
	}

	public static void followBlock(int id, Context context, ServiceCallBack callback) {
		Map<String, String> postData = new HashMap<String, String>();
		postData.put("followerid", String.valueOf(id));
		DefaultResponceModes.failSuccessRequest(context,
				URLS.MAIN_ADDRESS + "follow/block/",
				MainUser.getInstance(context).getLoginHeaders(), postData,
				new FailSuccessSample(), callback);
	}
	
	/**
	 * Unlike the other calls, this one goes through the FOLLOW_QUEUE queue, which is created here
	 * if absent, so many status checks share that queue; the value returned by failSuccessRequest
	 * is only written to the debug log.
	 */
	public static void followInfo(int userid,Context context , ServiceCallBack callback){
		Map<String, String> postData = new HashMap<String, String>();
		if(!HttpConnectionHelper.getInstance().queueExists(FOLLOW_QUEUE))
			HttpConnectionHelper.getInstance().makeQueue(context, FOLLOW_QUEUE, MAX_FOLLOW_QUEUE);
		postData.put("user", String.valueOf(userid));
		Log.d("id", String.valueOf(DefaultResponceModes.failSuccessRequest(context,
				URLS.USER_CHECK_FOLLOWING,
				MainUser.getInstance(context).getLoginHeaders(), postData,
				new FailSuccessSample(), callback, FOLLOW_QUEUE)) + " ");
	}

	/**
	 * Posts userid to post/total-stat/ and stores a three-entry list on user, in the order
	 * followers, followings, jomlaks; callers see the result only through user.
	 */
	public static void getMeta(int userid, Context context , final User user){
		Map<String, String> postData = new HashMap<String, String>();

		postData.put("userid", String.valueOf(userid));
		HttpConnectionRequest request = new HttpRequestSample<Void, List<Integer>>(URLS.MAIN_ADDRESS + "post/total-stat/"
				, MainUser.getInstance(context).getLoginHeaders(), postData){

			@Override
			public List<Integer> successfull(String response,
					Void preProcess) {
				Gson temp = new Gson();
				TotalStatResponse meta =temp.fromJson(response,TotalStatResponse.class);
				List<Integer> data = new ArrayList<Integer>();
				data.add(meta.getTotalFollowers());
				data.add(meta.getTotalFollowings());
				data.add(meta.getTotalJomlaks());
				return data;
			}

			// On failure the list holds three zeros in the same positions.
			@Override
			public List<Integer> failed(int code,
                    Void preProcess) {
                List<Integer> data = new ArrayList<Integer>();
                        data.add(0);
                        data.add(0);
                        data.add(0);
                return data;
			}

            // setMeta runs only when success is true, so otherwise the user's existing meta is
            // left as it was.
            @Override
            public void postPorcess(boolean success, List<Integer> process) {
                if(success)
                    user.setMeta(process);
            }

        };
		HttpConnectionHelper.getInstance().makeHttpConnection(request, context);
	}

	/**
	 * begin and total are sent unchanged as strings alongside the user id; the server decides
	 * which slice of followings comes back.
	 */
	public static void getFollowings(int id,int begin,int total, Context context,
			final getDataCallback<List<User>> callback) {
		Map<String, String> postData = new HashMap<String, String>();
		postData.put("userid", String.valueOf(id));
		postData.put("begin", String.valueOf(begin));
		postData.put("total", String.valueOf(total));

		HttpConnectionRequest request =new HttpRequestSample<Void,ExtendedToken<List<User>>>(
				URLS.USER_FOLLOWINGS,
				MainUser.getInstance(context).getLoginHeaders(), postData){

			@Override
			public ExtendedToken<List<User>> successfull(String response, Void preProcess) {
				Gson obj = new Gson();
				// The reply must be a JSON array of user objects; TypeToken supplies the generic
				// List<ServerUser> type that a plain class literal cannot express.
				List<ServerUser> newObjects = obj.fromJson(response,
						new TypeToken<List<ServerUser>>() {
						}.getType());
				List<User> users = new ArrayList<User>();
				for (ServerUser item : newObjects) {
					User newUser = User.getUser(item);
					users.add(newUser);
				}
				// A success token carries no message and -1 as its code, with the converted users
				// in the extended slot.
				return new ExtendedToken<List<User>>(true,null,-1,users);
			}

			@Override
			public ExtendedToken<List<User>> failed(int code, Void preProcess) {
				// Failure keeps the code passed to failed and a fixed message, with no user list.
				return new ExtendedToken<List<User>>(false, "Connection Error!", code, null);
			}

            // Sends the user list to callback.success, or the token's code and message to
            // callback.failed.
            @Override
            public void postPorcess(boolean success, ExtendedToken<List<User>> process) {
                if (process == null ||  !process.success) {
                    callback.failed(process.code,process.message);
                }else {
                    callback.success(process.extended);
                }
            }

        };
		HttpConnectionHelper.getInstance().makeHttpConnection(request, context);
	}

	/**
	 * Same request and decoding as getFollowings, sent to the followers endpoint.
	 */
	public static void getFollowers(int id,int begin,int total, Context context,
			final getDataCallback<List<User>> callback) {
		Map<String, String> postData = new HashMap<String, String>();
		postData.put("userid", String.valueOf(id));
		postData.put("begin", String.valueOf(begin));
		postData.put("total", String.valueOf(total));

		HttpConnectionRequest request =new HttpRequestSample<Void,ExtendedToken<List<User>>>(
                URLS.USER_FOLLOWERS,
				MainUser.getInstance(context).getLoginHeaders(), postData){

			@Override
			public ExtendedToken<List<User>> successfull(String response, Void preProcess) {
				Gson obj = new Gson();
				List<ServerUser> newObjects = obj.fromJson(response,
						new TypeToken<List<ServerUser>>() {
						}.getType());
				List<User> users = new ArrayList<User>();
				for (ServerUser item : newObjects) {
					User newUser = User.getUser(item);
					users.add(newUser);
				}
				return new ExtendedToken<List<User>>(true,null,-1,users);
			}

			@Override
			public ExtendedToken<List<User>> failed(int code, Void preProcess) {
				return new ExtendedToken<List<User>>(false, "Connection Error!", code, null);
			}

            @Override
            public void postPorcess(boolean success, ExtendedToken<List<User>> process) {
                if (process.success) {
                    callback.success(process.extended);
                }else {
                    callback.failed(process.code,process.message);
                }
            }

        };
		HttpConnectionHelper.getInstance().makeHttpConnection(request , context);
	}

    /**
     * Reports a user by posting the id under "user" to the report endpoint.
     */
    public static void flag(int id, Context context, ServiceCallBack callback) {
        Map<String, String> postData = new HashMap<String, String>();
        postData.put("user", String.valueOf(id));
        DefaultResponceModes.failSuccessRequest(context,
                URLS.USER_REPORT,
                MainUser.getInstance(context).getLoginHeaders(), postData,
                new FailSuccessSample(), callback);
    }


}
