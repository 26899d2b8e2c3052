/*
 * Keeps one signed-in user for the whole process, loaded from key/value rows in UserMeta and
 * written back to those rows whenever server data arrives. getInstance creates it on first use and
 * rebinds the Context on every call, and construction fills the fields through getFromDb. login
 * and signup post through LoginRequest, whose parsed response goes to serviceResult: it stores the
 * fields, reloads them, then fetches the full profile with updateUserInfo. The caller's callback
 * learns the outcome in postPorcess. Authenticated calls take their headers from getLoginHeaders,
 * which is null while signed out.
 */
package com.galtavo.app.data;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.galtavo.app.R;
import com.galtavo.app.db.data.UserMeta;
import com.galtavo.app.serverHelper.URLS;
import com.galtavo.app.service.DefaultResponceModes;
import com.galtavo.app.service.ExtendedServiceCallback;
import com.galtavo.app.service.FailSuccessSample;
import com.galtavo.app.service.HttpConnectionHelper;
import com.galtavo.app.service.HttpConnectionRequest;
import com.galtavo.app.service.HttpRequestSample;
import com.galtavo.app.service.ServiceCallBack;
import com.galtavo.app.service.data.Login;
import com.galtavo.app.service.data.ServerUser;
import com.galtavo.app.styledview.StyledDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MainUser extends User {


    /**
     * Status value compared with the stored status in serviceResult.
     */
    public static final String ActiveUser = "ACTIVE";
    private String token;
    private String status;
    /**
     * Transient, so the Context is left out of serialized form; getInstance overwrites it on every
     * call, so it holds the most recent caller's Context.
     */
    private transient Context context;

    /**
     * The context must be assigned before getFromDb, because every UserMeta read is built from it.
     */
    private MainUser(Context context) {
        this.context = context;
        getFromDb();
    }

    /**
     * The discard control is hidden, so the subtitle is the control that acts: it dismisses the
     * dialog and starts the activity given by clazz.
     */
    public void dialog(final Class clazz, final Context context) {
        final StyledDialog   dialoge ;
        dialoge=new StyledDialog(context);
        dialoge.setContentView(R.layout.dialoge_login);
        Window window = dialoge.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.windowAnimations = R.style.PauseDialogAnimation;
        dialoge.findViewById(R.id.discard).setVisibility(View.GONE);
        dialoge.findViewById(R.id.discard).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialoge.dismiss();
            }
        });
        dialoge.findViewById(R.id.subtitle).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialoge.dismiss();
                context.startActivity(new Intent(context, clazz));

            }
        });
        ((TextView) dialoge.findViewById(R.id.title)).setTextSize(20f);
        ((TextView) dialoge.findViewById(R.id.subtitle)).setTextSize(16f);

        dialoge.show();

    }

    /**
     * The color argument is a resource id passed to setBackgroundResource, not a packed color. The
     * size is in scaled pixels. The typeface is loaded from app assets on each call. The toast is
     * built on the application context and centred vertically.
     */
    public void styledToast(String message, Context context, int size, int color){
        View layout = LayoutInflater.from(context).inflate(R.layout.my_custom_toast, null);
        layout.setBackgroundResource(color);
        TextView text = (TextView) layout.findViewById(R.id.textToShow);
        Typeface font = Typeface.createFromAsset(context.getAssets(),"BMITRA.TTF");
        text.setText(message);
        text.setTypeface(font);
        text.setTextSize(size);
        Toast toast = new Toast(context.getApplicationContext());
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }

    /**
     * Same as styledToast except for LENGTH_LONG; SendVerification shows its results through this
     * method.
     */
    public void styledLongToast(String message, Context context, int size, int color){
        View layout = LayoutInflater.from(context).inflate(R.layout.my_custom_toast, null);
        layout.setBackgroundResource(color);
        TextView text = (TextView) layout.findViewById(R.id.textToShow);
        Typeface font = Typeface.createFromAsset(context.getAssets(),"BMITRA.TTF");
        text.setText(message);
        text.setTypeface(font);
        text.setTextSize(size);
        Toast toast = new Toast(context.getApplicationContext());
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }

    /**
     * Created lazily by the first getInstance call and reused after that.
     */
    private static MainUser _instance;
    private static final long serialVersionUID = 1360617054335149714L;


    /**
     * Only the first call reads stored values; later calls just swap in the given Context and
     * return the existing object.
     */
    public static MainUser getInstance(Context context){

        if (_instance == null){
            _instance = new MainUser(context);
        }
        _instance.context = context;
        return _instance;

    }

    /**
     * One UserMeta object is reused: each fetchWithKey loads a row and the matching setter takes
     * data.value. The setDisplayName override also writes back to the store when the value
     * differs, so loading can rewrite the displayName row.
     */
    private void getFromDb(){
        UserMeta data = new UserMeta(context);
        data.fetchWithKey("email");
        setEmail(data.value);
        data.fetchWithKey("token");
        setToken(data.value);
        data .fetchWithKey("status");
        setStatus(data.value);
        data.fetchWithKey("firstName");
        setFirstName(data.value);
        data.fetchWithKey("lastName");
        setLastName(data.value);
        data.fetchWithKey("userid");
        setUserid(data.value);
        data.fetchWithKey("displayName");
        setDisplayName(data.value);
        data.fetchWithKey("profilePic");
        setAvatarAddress(data.value);
        data.fetchWithKey("coverPhoto");
        setCoverPhoto(data.value);

    }

    /**
     * Gson maps the body onto Login and returns null for an empty body. On success, nine fields
     * are saved with profilePic and coverPhoto as null, and reloaded so the fields and the store
     * agree. updateUserInfo then refills the photos asynchronously after this returns.
     */
    public LoginToken serviceResult(String response){
        LoginToken token = new LoginToken();
        Gson gson = new Gson();
        Login login=gson.fromJson(response, Login.class);
        if (login != null && login.isSuccessfull()){
            saveAllToDb(login.getEmail(), login.getToken(), login.getStatus(), login.getFirstName()
                    ,login.getLastName(), login.getDisplayName(), String.valueOf(login.getUserid()), null,null);
            this.getFromDb();
            token.message="";
            token.success = true;
            if (!ActiveUser.equals(this.getStatus())) {
                Handler h = new Handler(context.getMainLooper());
                h.post(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
            this.resetMeta();
            this.updateUserInfo();
        } else {
            // A body that parses with errorCode 0 gives code 8, which is also the code when
            // nothing parsed; errorCode 3 gives code 3. The message is null only when nothing
            // parsed.
            if (login == null || login.getErrorCode() == 0) {
                token.code = 8;
            } else {
                token.code = login.getErrorCode();
            }
            token.message = login == null ? null : login.getMessage();
            token.success = false;
        }

        return token;
    }

    /**
     * Result handed from LoginRequest to postPorcess; code and message are only set on failure,
     * and message is empty on success.
     */
    class LoginToken {
        public boolean success = false;
        public int code;
        public String message;
    }

    /**
     * Both email and token are required; logout nulls both, and getLoginHeaders depends on this
     * check.
     */
    public boolean IsloggedIn(){
        return getEmail() != null && token != null;
    }

    /**
     * When already signed in, no request is sent and the callback fails at once with code 0. No
     * headers are sent because no token exists yet.
     */
    public void login (String email,String password,ServiceCallBack callback) {
        if (!IsloggedIn()) {
            Map<String,String> post = new HashMap<>();
            post.put("email",email);
            post.put("password",password);
            HttpConnectionRequest request = new LoginRequest(URLS.LOGIN,null,post,callback);
            HttpConnectionHelper.getInstance().makeHttpConnection(request,context);
        } else {
            callback.failed(0,"Already Logged In");
        }

    }

    /**
     * The url decides which success text is shown: PASSWORD_RESET gives the reset message and any
     * other url gives the verification message. The headers are null when signed out.
     */
    public void sendVerification(String email,ServiceCallBack callback, String url) {
        Map<String,String> post = new HashMap<>();
        post.put("email",email);
        HttpConnectionRequest request = new SendVerification(url,this.getLoginHeaders(),post,callback);
        HttpConnectionHelper.getInstance().makeHttpConnection(request,context);
    }

    /**
     * Uses LoginRequest, so a response that parses as a successful Login goes through
     * serviceResult and signs the user in, just like login.
     */
    public void signup (String displayName,String firstname,String lastname,String email,String password,ServiceCallBack callback) {
        Map<String,String> post = new HashMap<>();
        post.put("displayName", displayName);
        post.put("firstname", firstname);
        post.put("lastname",lastname);
        post.put("email", email);
        post.put("password", password);
        HttpConnectionRequest request = new LoginRequest(URLS.REGISTER,null,post,callback);
        HttpConnectionHelper.getInstance().makeHttpConnection(request, context);
    }

    /**
     * Fails with -1 when signed out. mobileNumber is left out of the post when null. Local fields
     * change only in the success callback, after the server accepts, and then all nine rows are
     * rewritten.
     */
    public void editProfile(final String displayName,final String firstname,final String lastname,final String email,String mobileNumber, final ServiceCallBack callback) {
        if (!this.IsloggedIn()) {
            callback.failed(-1,"not Logged in");
        } else {

            Map<String,String> post = new HashMap<>();
            post.put("displayName", displayName);
            post.put("firstname",firstname);
            post.put("lastname",lastname);
            if (mobileNumber!=null) {
                post.put("mobileNumber",mobileNumber);
            }
            post.put("email",email);
            post.put("id",String.valueOf(getUserid()));

            ExtendedServiceCallback cCallback = new ExtendedServiceCallback(callback)  {
                @Override
                public void failed(int status, String message) {
                    super.failed(status,message);
                }

                @Override
                public void success() {
                    MainUser.this.setFirstName(firstname);
                    MainUser.this.setLastName(lastname);
                    MainUser.this.setEmail(email);
                    MainUser.this.setDisplayName(displayName);
                    // Stored too, so the new values outlive a restart.
                    saveAllToDb(getEmail(), getToken(), getStatus(), getFirstName(), getLastName(), getDisplayName(),
                            String.valueOf(getUserid()), getAvatarAddress(), getCoverPhoto());
                    super.success();
                }
            };
            DefaultResponceModes.failSuccessRequest(context,URLS.EDIT_PROFILE, getLoginHeaders()
                    ,post,new FailSuccessSample(),cCallback
            );

        }
    }

    /**
     * The server call must come first, because clearing the rows and reloading nulls email and
     * token, after which getLoginHeaders would return null. Reloading the cleared rows passes
     * nulls to the setters; each setter assigns null whenever a value was set, so IsloggedIn turns
     * false before observers are told.
     */
    public void logout() {
        this.sendLogoutToserver();
        saveAllToDb(null, null,null, null, null, null,null,null,null);
        getFromDb();
        this.changeAndNotify();
    }

    public void sendLogoutToserver() {
        // No body and no callback are given, so the outcome is not reported to anyone.
        DefaultResponceModes.failSuccessRequest(context, URLS.LOGOUT, getInstance(context).getLoginHeaders()
                 , null, new FailSuccessSample(), null);
    }

    /**
     * The header pair is built only when IsloggedIn is true; otherwise the method returns null,
     * which request helpers here receive as their headers argument.
     */
    public Map<String,String> getLoginHeaders() {
        Map<String,String> map = null;
        if (IsloggedIn()) {
            map = new HashMap<>();
            map.put("X-BT-EMAIL",this.getEmail());
            map.put("X-BT-TOKEN",this.getToken());
        }

        return map;
    }

    /**
     * A fresh UserMeta per key; a null value is saved as well, which is how logout clears rows.
     */
    private void saveToDb(String key,String value){
        UserMeta data = new UserMeta(context);
        data.key=key;
        data.value=value;
        data.save();
    }

    /**
     * Argument order is email, token, status, firstName, lastName, displayName, userid,
     * profilePic, coverPhoto; every caller passes all nine values positionally.
     */
    private void saveAllToDb(String email,String token,String status,String firstName, String lastName,
                             String displayName,String userid,String profilePic, String coverPhoto){

        saveToDb("email", email);
        saveToDb("token", token);
        saveToDb("status",status);
        saveToDb("firstName", firstName);
        saveToDb("lastName",lastName);
        saveToDb("displayName",displayName);
        saveToDb("userid",userid);
        saveToDb("profilePic",profilePic);
        saveToDb("coverPhoto",coverPhoto);
    }

    /**
     * Unlike the other setters, this one persists at once. A null current value always leads to an
     * assignment and save, even when the new value is also null.
     */
    @Override
    public void setDisplayName(String displayName) {
        if (this.getDisplayName() == null || !this.getDisplayName().equals(displayName)) {
            super.setDisplayName(displayName);
            saveToDb("displayName",this.getDisplayName());
        }
    }

    /**
     * Posts only the user id, with no login headers. A failure is ignored. On a parsed reply,
     * fetchFromService merges the server fields, and all nine rows are saved from the merged
     * state.
     */
    public void updateUserInfo(){
        Map<String,String> list = new HashMap<String,String>();
        list.put("id",String.valueOf(getUserid()));

        HttpConnectionRequest request = new HttpRequestSample<Void, Void>(URLS.USER_GET_INFO,null,list) {
            @Override
            public Void failed(int failCode, Void preProcess) {
                return null;
            }
            @Override
            public Void successfull(String result, Void preProcess) {
                Gson obj = new Gson();
                ServerUser newObjects = obj.fromJson(result,ServerUser.class);
                if(newObjects!=null){
                    MainUser.this.fetchFromService(newObjects);
                    MainUser.this.saveAllToDb(MainUser.this.getEmail(), MainUser.this.getToken(),
                            MainUser.this.getStatus(), MainUser.this.getFirstName(), MainUser.this.getLastName()
                            , MainUser.this.getDisplayName(), String.valueOf(MainUser.this.getUserid())
                            , MainUser.this.getAvatarAddress(), MainUser.this.getCoverPhoto());
                }
                return null;
            }            
        };
        HttpConnectionHelper.getInstance().makeHttpConnection(request, context);

    }

    /**
     * An assignment is skipped only when equal. For example, current "a" and new null gives
     * !"a".equals(null), which is true, so null is assigned.
     */
    @Override
    public void setEmail(String email) {
        if (this.getEmail() == null || !this.getEmail().equals(email)) {
            super.setEmail(email);
        }
    }

    @Override
    public void setFirstName(String firstName) {
        if (this.getFirstName() == null || !this.getFirstName().equals(firstName)) {
            super.setFirstName(firstName);
        }
    }

    @Override
    public void setLastName(String lastName) {
        if (this.getLastName() == null || !this.getLastName().equals(lastName)) {
            super.setLastName(lastName);
        }
    }

    /**
     * Plain int comparison: an equal id is not reassigned.
     */
    @Override
    protected void setUserid(int userid) {
        if (this.getUserid() != userid) {
            super.setUserid(userid);
        }
    }

    public String getToken() {
        return token;
    }

    /**
     * Same equal-skip rule as the other setters, but it writes the field directly with no
     * superclass call and no save.
     */
    public void setToken(String token) {
        if (this.getToken() == null || !this.getToken().equals(token)) {
            this.token = token;
        }
    }


    /**
     * Null-safe: it assigns when going from a value to null, from null to a value, or between two
     * different values, and skips null to null or equal strings.
     */
    @Override
    public void setCoverPhoto(String coverPhoto) {
        if ((coverPhoto == null && this.getCoverPhoto() != null) || (coverPhoto!=null && !coverPhoto.equals(this.getCoverPhoto()))) {
            super.setCoverPhoto(coverPhoto);
        }
    }

    @Override
    public void setAvatarAddress(String avatarAddress) {
        if ((avatarAddress == null && this.getAvatarAddress() != null) || (avatarAddress!=null && !avatarAddress.equals(this.getAvatarAddress()))) {
            super.setAvatarAddress(avatarAddress);
        }
    }

    public String getStatus() {
        return status;
    }

    /**
     * Assigned unconditionally, unlike the other setters.
     */
    public void setStatus(String status) {
        this.status = status;
    }
    /**
     * A network failure becomes a token with code failCode and the text "Connection Error!". A
     * received body is passed to serviceResult. postPorcess then routes either token to the
     * callback.
     */
    private class LoginRequest extends HttpRequestSample<Void, LoginToken> {
        private ServiceCallBack callback;

        @Override
        public LoginToken failed(int failCode, Void preProcess) {
            LoginToken token = new LoginToken();
            token.message="Connection Error!";
            token.code=failCode;
            token.success=false;
            return token;
        }
        public LoginRequest(String url, Map<String, String> headers,
                            Map<String, String> data, ServiceCallBack callback) {
            super(url, headers, data);
            this.callback = callback;
        }
        @Override
        public LoginToken successfull(String result, Void preProcess) {
            return MainUser.this.serviceResult(result);
        }
        @Override
        public void postPorcess(boolean success, LoginToken process) {
            if (!process.success){
                callback.failed(process.code, process.message);
            } else {
                callback.success();
            }
        }

    }

    /**
     * Produces a user-facing string and reports to the callback before postPorcess shows it as a
     * toast.
     */
    private class SendVerification extends HttpRequestSample<Void,String> {
        private ServiceCallBack callback;
        private String url;
        @Override
        public String failed(int failCode, Void preProcess){
            callback.failed(failCode, "temp");
            return context.getString(R.string.verificationfailed);

        }
        public SendVerification(String url, Map<String, String> headers,
                                Map<String, String> data, ServiceCallBack callback) {
            super(url, headers, data);
            this.callback = callback;
            this.url = url;
        }
        @Override
        public String successfull(String result, Void preProcess) {
            try {

                JSONObject jObj = new JSONObject(result);
                // org.json getBoolean throws when success is missing or not boolean; that
                // exception falls through to the same failure path as false.
                if (jObj.getBoolean("success")){
                    callback.success();
                    return url.equals(URLS.PASSWORD_RESET) ? context.getString(R.string.resetpasssent) : context.getString(R.string.verificationmailsent);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            callback.failed(-1, "temp");
            return context.getString(R.string.badinfosending);
        }

        @Override
        public void postPorcess(boolean success, String process) {
            // Failure is recognised by comparing against the badinfosending text, so that string
            // must match what successfull returns. It shows red for failure and blue otherwise.
            if (!success || process.equals(context.getString(R.string.badinfosending))){
                MainUser.getInstance(context).styledLongToast(process,context,20,R.color.toast_background_red);
            } else {
                MainUser.getInstance(context).styledLongToast(process, context,20,R.color.toast_background_blue);
            }

        }

    }

}
