/*
 * A fragment with no behavior of its own beyond the Fragment base class.
 */
package com.galtavo.app.profile;

import android.support.v4.app.Fragment;

public class ProfileFollowingTab extends Fragment{
}
