/*
 * Models one user profile that can be built from a bare id, a server record or a database row, and
 * keeps observers informed because most setters call changeAndNotify from the
 * ExtendedWeakObservable base. Follow status is loaded on demand: isFollowing starts
 * getFollowInformation once, and the server reply flows back through setFollowing, as do the
 * results of follow and unFollow. A failed follow change resets the fetched flag, so the next read
 * queries again. The meta list is also fetched lazily, with updateMeta handing this object to
 * ServerUser.getMeta. The avatar and cover getters append a fixed size path before the addresses
 * reach the image loader.
 */
package com.galtavo.app.data;

import android.content.Context;
import android.widget.ImageView;

import com.galtavo.app.R;
import com.galtavo.app.db.data.DbUser;
import com.galtavo.app.service.ExtendedServiceCallback;
import com.galtavo.app.service.ServiceCallBack;
import com.galtavo.app.service.data.ServerUser;
import com.galtavo.app.service.data.getDataCallback;
import com.galtavo.app.util.App;
import com.galtavo.app.util.ExtendedWeakObservable;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class User extends ExtendedWeakObservable implements Serializable {
    private static final long serialVersionUID = -1902592918349908806L;
    private String firstName, lastName, displayName, email;
    /**
     * -1 marks an unset id; setUserid(String) also falls back to it when parsing fails.
     */
    private int userid = -1;
    private boolean enable;
    /**
     * Starts as loading and stays so until a follow-info reply or a follow/unfollow result passes
     * through setFollowing.
     */
    private folowStat isFollowing = folowStat.loading;
    private String avatarAddress = null;
    private String coverPhoto = null;

    public enum folowStat {
        following, loading, notFollowing
    }

    /**
     * Set true as soon as a follow-info request starts, so isFollowing does not start a second one
     * while it is pending; followFailed clears it to force a new query.
     */
    private boolean fetchedFollowingInformation = false;
    /**
     * Lazily created by getMeta; null means not yet requested.
     */
    protected List<Integer> meta;

    protected User() {
    }

    protected void resetMeta() {
        meta = null;
    }

    protected static User getNewUser() {
        return new User();
    }

    protected static User getNewUser(int userid) {
        User newUser = getNewUser();
        newUser.setUserid(userid);
        return newUser;
    }

    /**
     * Builds a bare user carrying only the id; every other field stays null or false until
     * something fills it.
     */
    public static User getUser(int userid) {
        User newUser = new User();
        newUser.setUserid(userid);
        return newUser;
    }

    public static User getUser(ServerUser user) {
        User toReturn;
        // A null server record yields the MainUser instance for the app context rather than a new
        // User.
        if (user == null)
            toReturn = MainUser.getInstance(App.getContext());
        else {
            toReturn = new User();
            toReturn.setUserid(user.getUserid());
            toReturn.fetchFromService(user);
        }
        return toReturn;
    }

    /**
     * A database row fills only the id, names and avatar; email, the enabled flag and the cover
     * stay unset.
     */
    public static User getUser(DbUser user) {
        User toReturn = new User();
        toReturn.setUserid(user.userid);
        toReturn.getFromDb(user);
        return toReturn;
    }

    /**
     * Null input leaves every field as it is; otherwise the setters here call changeAndNotify up
     * to six times for one record, since setCoverPhoto does not.
     */
    protected void fetchFromService(ServerUser user) {
        if (user != null) {
            this.setDisplayName(user.getDisplayName());
            this.setFirstName(user.getFirstName());
            this.setLastName(user.getLastName());
            this.setEmail(user.getEmail());
            this.setEnable(user.isEnable());
            this.setAvatarAddress(user.getAvatarAddress());
            this.setCoverPhoto(user.getCoverPicture());
        }
    }

    private void getFromDb(DbUser dUser) {
        this.setDisplayName(dUser.displayName);
        this.setFirstName(dUser.name);
        this.setLastName(dUser.lastName);
        this.setAvatarAddress(dUser.avatarPic);
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
        this.changeAndNotify();
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
        this.changeAndNotify();
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
        this.changeAndNotify();
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
        this.changeAndNotify();
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
        this.changeAndNotify();
    }

    /**
     * The first call starts getFollowInformation and answers loading; later calls return whatever
     * setFollowing stored once the reply arrives.
     */
    public folowStat isFollowing() {
        if (!fetchedFollowingInformation) {
            this.getFollowInformation();
            isFollowing = folowStat.loading;
        }
        return isFollowing;
    }

    /**
     * Marks the status as known and calls changeAndNotify only when it actually changes, e.g.
     * following to notFollowing, but not following to following.
     */
    public void setFollowing(boolean isFollowing) {
        fetchedFollowingInformation = true;
        folowStat following;
        if (isFollowing)
            following = folowStat.following;
        else
            following = folowStat.notFollowing;
        if (this.isFollowing != following) {
            this.isFollowing = following;
            this.changeAndNotify();
        }
    }

    public int getUserid() {
        return userid;
    }

    protected void setUserid(int userid) {
        if (userid != this.userid) {
            this.userid = userid;
            this.changeAndNotify();
        }
    }

    /**
     * Any string that Integer.valueOf rejects, including null, leaves temp at -1, e.g. "42" gives
     * 42 while "4a" gives -1.
     */
    protected void setUserid(String userid) {
        int temp = -1;
        try {
            temp = Integer.valueOf(userid);
        } catch (Exception e) {
        }
        setUserid(temp);
    }

    /**
     * Adds the "r/500x500" size path unless the address already contains it. An empty address is
     * returned as it is, so the empty-address placeholder shows.
     */
    public String getAvatarAddress() {
        String sizeSuffix = "r/500x500";
        // Null values and addresses that already hold the size path, such as "a/r/500x500", take
        // the else branch unchanged.
        if (avatarAddress != null && !avatarAddress.isEmpty() && !avatarAddress.contains(sizeSuffix)) {
            if (avatarAddress.charAt(avatarAddress.length() - 1) != '/')
                return avatarAddress + "/" + sizeSuffix;
            else
                return avatarAddress + sizeSuffix;
        } else
            return avatarAddress;
    }

    public void setAvatarAddress(String avatarAddress) {
        this.avatarAddress = avatarAddress;
        this.changeAndNotify();
    }

    /**
     * Adds "r/500x500" unless already present. For example, "c" and "c/" both become
     * "c/r/500x500". An empty value is returned as it is.
     */
    public String getCoverPhoto() {
        String sizeSuffix = "r/500x500";
        if (coverPhoto != null && !coverPhoto.isEmpty() && !coverPhoto.contains(sizeSuffix)) {
            if (coverPhoto.charAt(coverPhoto.length() - 1) != '/')
                return coverPhoto + "/" + sizeSuffix;
            else
                return coverPhoto + sizeSuffix;
        } else
            return coverPhoto;
    }

    /**
     * Does nothing for a null view. The profile_pic drawable shows while loading, on failure and
     * for an empty address, which a null or empty avatarAddress passes through unchanged.
     */
    public void showAvatarNew(ImageView view) {
        if (view != null) {
            DisplayImageOptions avatarConfig;
            avatarConfig = App.getDefaultDisplayOptions().showImageForEmptyUri(R.drawable.profile_pic)
                    .showImageOnFail(R.drawable.profile_pic).showImageOnLoading(R.drawable.profile_pic)
                    .build();
            ImageLoader.getInstance().displayImage(getAvatarAddress(), view, avatarConfig);
        }
    }

    /**
     * Same as showAvatarNew, but with the cover_3 drawable as placeholder and getCoverPhoto as
     * source.
     */
    public void showCoverNew(ImageView view) {
        if (view != null) {
            DisplayImageOptions coverConfig;
            coverConfig = App.getDefaultDisplayOptions().showImageForEmptyUri(R.drawable.cover_3)
                    .showImageOnFail(R.drawable.cover_3).showImageOnLoading(R.drawable.cover_3)
                    .build();
            ImageLoader.getInstance().displayImage(getCoverPhoto(), view, coverConfig);
        }
    }

    /**
     * Unlike the other setters, this one does not call changeAndNotify.
     */
    public void setCoverPhoto(String coverPhoto) {
        this.coverPhoto = coverPhoto;
    }

    public void showAvatar(ImageView view) {
        showAvatarNew(view);
    }

    public void showCover(ImageView view) {
        showCoverNew(view);
    }

    /**
     * Equality rests on userid alone, so two users that both still hold -1 compare equal.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof User) {
            User temp = (User) o;
            if (this.getUserid() == temp.getUserid())
                return true;
        }
        return false;
    }

    /**
     * Flags the information as fetched before the request; success means following and any failure
     * status means not following.
     */
    public void getFollowInformation() {
        fetchedFollowingInformation = true;
        ServerUser.followInfo(this.getUserid(), App.getContext(), new ServiceCallBack() {

            @Override
            public void success() {
                setFollowing(true);
            }

            @Override
            public void failed(int status, String message) {
                setFollowing(false);
            }
        });
    }

    public void follow(Context context, ServiceCallBack callback) {
        // Local follow state is set before the ExtendedServiceCallback base handler, built with
        // the caller's callback, runs.
        ServerUser.follow(this.getUserid(), context, new ExtendedServiceCallback(callback) {

            @Override
            public void success() {
                setFollowing(true);
                super.success();
            }

            @Override
            public void failed(int status, String message) {
                // On failure the state is neither changed nor kept as known: followFailed makes
                // the next isFollowing call query the server again.
                followFailed();
                super.failed(status, message);
            }
        });
    }

    private void followFailed() {
        fetchedFollowingInformation = false;
        this.changeAndNotify();
    }

    public void unFollow(Context context, ServiceCallBack callback) {
        ServerUser.unFollow(this.getUserid(), context, new ExtendedServiceCallback(callback) {

            @Override
            public void success() {
                setFollowing(false);
                super.success();
            }

            @Override
            public void failed(int status, String message) {
                followFailed();
                super.failed(status, message);
            }
        });
    }

    /**
     * Only success is overridden, and it sets enable true; failures reach the base handler without
     * touching local state.
     */
    public void followConfirm(Context context, ServiceCallBack callback) {
        ServerUser.followConfirm(this.getUserid(), context, new ExtendedServiceCallback(callback) {

            @Override
            public void success() {
                setEnable(true);
                super.success();
            }
        });
    }

    public void followBlock(Context context, ServiceCallBack callback) {
        // Success sets enable false; failures leave it unchanged.
        ServerUser.followBlock(this.getUserid(), context, new ExtendedServiceCallback(callback) {

            @Override
            public void success() {
                setEnable(false);
                super.success();
            }
        });
    }

    /**
     * The paging values go straight to the server call, and results arrive through callback rather
     * than this object.
     */
    public void listFollowings(Context context, getDataCallback<List<User>> callback, int begin, int total) {
        ServerUser.getFollowings(this.getUserid(), begin, total, context, callback);
    }

    public void listFollowers(Context context, getDataCallback<List<User>> callback, int begin, int total) {
        ServerUser.getFollowers(this.getUserid(), begin, total, context, callback);
    }

    /**
     * The first call returns a new empty list and starts updateMeta; until the reply arrives
     * callers see that empty list, and resetMeta forces a reload on the next call.
     */
    public List<Integer> getMeta() {
        if (meta == null) {
            meta = new ArrayList<>();
            updateMeta();
        }
        return meta;
    }

    public void setMeta(List<Integer> meta) {
        this.meta = meta;
        this.changeAndNotify();
    }

    public void updateMeta() {
        // Passes this user itself as the target for the reply.
        ServerUser.getMeta(userid, App.getContext(), this);
    }

    public void flag(Context context, ServiceCallBack callback) {
        ServerUser.flag(this.userid, context, callback);
    }
}
