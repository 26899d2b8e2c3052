/*
 * A serializable message holding display text plus at most one navigation target, which goTodest
 * opens. A fragment target wins over an activity. When neither is set but a bundle is, an Intent
 * carrying only those extras is started.
 */
package com.galtavo.app.data;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.galtavo.app.R;

import java.io.Serializable;

public class Message implements Serializable{
	private static final long serialVersionUID = 6226800800907640611L;
	String message;
	String destMessage ;
	private Class<Activity> activity;
	private Class<Fragment> fragment;
	private Bundle bundle;
	private int pager;

	public String getMessage() {
		return message;
	}

	/**
	 * Shares the bundle field with setActivity, so whichever setter ran last supplies the extras.
	 */
	public void setFragment(Class fragment, Bundle input,int pager) {
		this.fragment=fragment;
		this.bundle=input;
	}
	
	public void setActivity(Class activity, Bundle input) {
		this.activity=activity;
		this.bundle=input;
	}
	
	/**
	 * The fragment branch needs a FragmentActivity context with a R.id.pager container, and a
	 * fragment class that can be built by newInstance. Instantiation errors are rethrown as
	 * IllegalStateException. The back-stack entry takes the tag of a fragment not yet added.
	 */
	public void goTodest(Context context) {
		if (this.fragment!=null) {
			Fragment lastFragment = null;
			try {
				lastFragment = fragment.newInstance();
			} catch (InstantiationException e) {
				e.printStackTrace();
				throw new IllegalStateException("kaveh ino gofte");
			} catch (IllegalAccessException e) {
				e.printStackTrace();
				throw new IllegalStateException("kaveh ino bazam gofte");
			}
			lastFragment.setArguments(bundle);
			FragmentTransaction ft = ((FragmentActivity)context).getSupportFragmentManager().beginTransaction();
			ft.replace(R.id.pager, lastFragment);
			ft.addToBackStack(lastFragment.getTag());
			ft.commit();
		} else if (this.activity!=null) {
			Intent intent = new Intent(context, activity);
			// A null bundle is skipped here, so the activity starts with no extras.
			if (bundle!=null) {
				intent.putExtras(bundle);
			}
			context.startActivity(intent);
		} else if (this.bundle!=null) {
			Intent intent= new Intent ();
			intent.putExtras(bundle);
			context.startActivity(intent);
		}
		
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getDestMessage() {
		return destMessage;
	}

	public void setDestMessage(String destMessage) {
		this.destMessage = destMessage;
	}

}
