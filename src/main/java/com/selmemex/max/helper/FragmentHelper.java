/*
 * Switches which screen is visible in an activity's content container by looking fragments up
 * through fixed string tags and hiding, showing, adding or removing them. The three top-level
 * screens (progress, activity, settings) and nine settings sub-screens are reached only through
 * findFragmentByTag, so a fragment added here must carry the same tag the lookups use.
 * showFragment calls hideAllFragment first, so a show leaves only its target visible among the
 * tagged fragments. Each helper commits its own transaction, and commit() is asynchronous, so a
 * fragment just added may not be found by tag until its queued transaction runs.
 */
package com.selmemex.max.helper;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;

import com.selmemex.max.been.MResource;
import com.selmemex.max.main.ActivityFragment;
import com.selmemex.max.main.ProgressFragment;
import com.selmemex.max.main.SettingsFragment;

public class FragmentHelper {
	/**
	 * Used only by addFragment, which passes it to MResource.getId with the name "layout_content"
	 * to get the container the fragments are added to.
	 */
	private Activity context;
	/**
	 * The activity's manager, used by the methods that take no manager; methods with a
	 * FragmentManager parameter use that parameter instead.
	 */
	private FragmentManager fMgr = null;
	public FragmentHelper(Activity context){
		this.context = context;
		fMgr = context.getFragmentManager();
	}
	
	/**
	 *  remove the settings sub fragments and show the settings fragment
	 */
	public void removeSettingSonFragmentAndShowSettingsFragment(){
		// Each sub-screen found is removed in its own transaction and absent ones are skipped, so
		// with none present only the settings step below has any effect.
		Fragment fragment_profile = fMgr.findFragmentByTag("FRAGMENT_SETTINGS_PROFILE");
		if(fragment_profile != null){
			removeFragment(fMgr, fragment_profile);
		}
		Fragment fragment_goal = fMgr.findFragmentByTag("FRAGMENT_SETTINGS_GOAL");
		if(fragment_goal != null){
			removeFragment(fMgr, fragment_goal);
		}
		Fragment fragment_alarm = fMgr.findFragmentByTag("FRAGMENT_SETTINGS_ALARM");
		if(fragment_alarm != null){
			removeFragment(fMgr, fragment_alarm);
		}
		Fragment fragment_about_us = fMgr.findFragmentByTag("FRAGMENT_SETTINGS_ABOUT_US");
		if(fragment_about_us != null){
			removeFragment(fMgr, fragment_about_us);
		}
		Fragment fragment_lost_mode = fMgr.findFragmentByTag("FRAGMENT_SETTINGS_LOST_MODE");
		if(fragment_lost_mode != null){
			removeFragment(fMgr, fragment_lost_mode);
		}
		Fragment fragment_remind_function = fMgr.findFragmentByTag("FRAGMENT_SETTINGS_REMIND_FUNCTION");
		if(fragment_remind_function != null){
			removeFragment(fMgr, fragment_remind_function);
		}
		Fragment fragment_hv = fMgr.findFragmentByTag("FRAGMENT_SETTINGS_HV");
		if(fragment_hv != null){
			removeFragment(fMgr, fragment_hv);
		}
		Fragment fragment_touch_vibration = fMgr.findFragmentByTag("FRAGMENT_SETTINGS_TOUCH_VIBRATION");
		if(fragment_touch_vibration != null){
			removeFragment(fMgr, fragment_touch_vibration);
		}
		Fragment fragment_lock = fMgr.findFragmentByTag("FRAGMENT_SETTINGS_LOCK");
		if(fragment_lock != null) {
			removeFragment(fMgr, fragment_lock);
		}
		// An existing settings fragment is shown through showFragment, which hides every tagged
		// fragment first; the add path below does not call hideAllFragment.
		Fragment fragment_settings = fMgr.findFragmentByTag("FRAGMENT_SETTINGS");
		if(fragment_settings != null){
			showFragment(fMgr, fragment_settings);
		}else{
			fragment_settings = new SettingsFragment();
    		addFragment(fMgr, fragment_settings, "FRAGMENT_SETTINGS");
		}			
	}
	
	/**
	 * The progress screen is created once and reused; on first creation every other screen is
	 * hidden before the add, because addFragment hides nothing itself.
	 */
	public void showFragmentProgress(){
		Fragment fragment_progress = null;
		fragment_progress = fMgr.findFragmentByTag("FRAGMENT_PROGRESS");
		if(fragment_progress == null ){
			hideAllFragment();
			fragment_progress = new ProgressFragment();
			addFragment(fMgr, fragment_progress, "FRAGMENT_PROGRESS");
		}else{
			showFragment(fMgr, fragment_progress);
		}
	}
	/**
	 * Same pattern as the progress screen, under the tag FRAGMENT_ACTIVITY.
	 */
	public void showFragmentActivity(){
		Fragment fragment_activity = fMgr.findFragmentByTag("FRAGMENT_ACTIVITY");
		if(fragment_activity == null ){
			hideAllFragment();
			fragment_activity = new ActivityFragment();
			addFragment(fMgr, fragment_activity, "FRAGMENT_ACTIVITY");
		}else{
			showFragment(fMgr, fragment_activity);
		}
	}
	/**
	 * Every settings sub-screen present is shown in turn, and each showFragment hides everything
	 * first, so when several exist the last found in this order ends up visible (for example, goal
	 * and lock both present leaves lock shown).
	 */
	public void showFragmentSettings(){
		Fragment fragment_profile = fMgr.findFragmentByTag("FRAGMENT_SETTINGS_PROFILE");
		if(fragment_profile != null){
			showFragment(fMgr, fragment_profile);
		}
		Fragment fragment_goal = fMgr.findFragmentByTag("FRAGMENT_SETTINGS_GOAL");
		if(fragment_goal != null){
			showFragment(fMgr, fragment_goal);
		}
		Fragment fragment_alarm = fMgr.findFragmentByTag("FRAGMENT_SETTINGS_ALARM");
		if(fragment_alarm != null){
			showFragment(fMgr, fragment_alarm);
		}
		Fragment fragment_about_us = fMgr.findFragmentByTag("FRAGMENT_SETTINGS_ABOUT_US");
		if(fragment_about_us != null){
			showFragment(fMgr, fragment_about_us);
		}
		Fragment fragment_lost_mode = fMgr.findFragmentByTag("FRAGMENT_SETTINGS_LOST_MODE");
		if(fragment_lost_mode != null){
			showFragment(fMgr, fragment_lost_mode);
		}
		Fragment fragment_remind_function = fMgr.findFragmentByTag("FRAGMENT_SETTINGS_REMIND_FUNCTION");
		if(fragment_remind_function != null){
			showFragment(fMgr, fragment_remind_function);
		}
		Fragment fragment_hv = fMgr.findFragmentByTag("FRAGMENT_SETTINGS_HV");
		if(fragment_hv != null){
			showFragment(fMgr, fragment_hv);
		}
		Fragment fragment_touch_vibration = fMgr.findFragmentByTag("FRAGMENT_SETTINGS_TOUCH_VIBRATION");
		if(fragment_touch_vibration != null){
			showFragment(fMgr, fragment_touch_vibration);
		}
		Fragment fragment_lock = fMgr.findFragmentByTag("FRAGMENT_SETTINGS_LOCK");
		if(fragment_lock != null){
			showFragment(fMgr, fragment_lock);
		}
		// Only when none of the nine sub-screens exists is the main settings screen shown, or
		// created if it is not there yet.
		if(fragment_profile == null && 
				fragment_goal == null && 
				fragment_alarm == null && 
				fragment_about_us == null && 
				fragment_lost_mode == null && 
				fragment_remind_function == null &&
				fragment_hv == null &&
				fragment_touch_vibration == null &&
				fragment_lock == null
				){
			Fragment fragment_settings = fMgr.findFragmentByTag("FRAGMENT_SETTINGS");
			if(fragment_settings == null ){
				hideAllFragment();
				fragment_settings = new SettingsFragment();
				addFragment(fMgr, fragment_settings, "FRAGMENT_SETTINGS");
			}else{
				showFragment(fMgr, fragment_settings);
			}
		}	
	}
	
	/**
	 * All hides go into one transaction, so they are applied together; tags with no fragment are
	 * skipped.
	 */
	public void hideAllFragment(){
		FragmentTransaction ft = fMgr.beginTransaction();
		Fragment fragment_progress = fMgr.findFragmentByTag("FRAGMENT_PROGRESS");
		if(fragment_progress != null){
			ft.hide(fragment_progress);
		}
		Fragment fragment_activity = fMgr.findFragmentByTag("FRAGMENT_ACTIVITY");
		if(fragment_activity != null){
			ft.hide(fragment_activity);
		}
		Fragment fragment_settings = fMgr.findFragmentByTag("FRAGMENT_SETTINGS");
		if(fragment_settings != null){
			ft.hide(fragment_settings);
		}
		Fragment fragment_profile = fMgr.findFragmentByTag("FRAGMENT_SETTINGS_PROFILE");
		if(fragment_profile != null){
			ft.hide(fragment_profile);
		}
		Fragment fragment_goal = fMgr.findFragmentByTag("FRAGMENT_SETTINGS_GOAL");
		if(fragment_goal != null){
			ft.hide(fragment_goal);
		}
		Fragment fragment_alarm = fMgr.findFragmentByTag("FRAGMENT_SETTINGS_ALARM");
		if(fragment_alarm != null){
			ft.hide(fragment_alarm);
		}
		Fragment fragment_about_us = fMgr.findFragmentByTag("FRAGMENT_SETTINGS_ABOUT_US");
		if(fragment_about_us != null){
			ft.hide(fragment_about_us);
		}
		Fragment framgent_lost_mode = fMgr.findFragmentByTag("FRAGMENT_SETTINGS_LOST_MODE");
		if(framgent_lost_mode != null){
			ft.hide(framgent_lost_mode);
		}
		Fragment fragment_remind_function = fMgr.findFragmentByTag("FRAGMENT_SETTINGS_REMIND_FUNCTION");
		if(fragment_remind_function != null){
			ft.hide(fragment_remind_function);
		}
		Fragment fragment_hv = fMgr.findFragmentByTag("FRAGMENT_SETTINGS_HV");
		if(fragment_hv != null){
			ft.hide(fragment_hv);
		}
		Fragment fragment_touch_vibration = fMgr.findFragmentByTag("FRAGMENT_SETTINGS_TOUCH_VIBRATION");
		if(fragment_touch_vibration != null){
			ft.hide(fragment_touch_vibration);
		}
		Fragment fragment_lock = fMgr.findFragmentByTag("FRAGMENT_SETTINGS_LOCK");
		if(fragment_lock != null){
			ft.hide(fragment_lock);
		}
		ft.commit();
	}
	
	/**
	 * Nothing happens if the manager or the fragment is null; the tag given here is the one later
	 * findFragmentByTag calls must use.
	 */
	public void addFragment(FragmentManager fMgr,Fragment fragment,String fragmentTag){
		if(fMgr != null){
			FragmentTransaction ft = fMgr.beginTransaction();
			if(fragment != null)
			{
				ft.add(MResource.getId(context, "layout_content"), fragment,fragmentTag);
				ft.commit();
			}
		}
	}
	
	/**
	 * The hide step goes through the field fMgr, while the show uses the manager passed in; with a
	 * null fragment everything is still hidden and nothing is shown.
	 */
	public void showFragment(FragmentManager fMgr,Fragment fragment){
		hideAllFragment();
		FragmentTransaction ft = fMgr.beginTransaction();
		if(fragment != null)
		{
			ft.show(fragment);
			ft.commit();
		}
	}
	
	/**
	 * A null fragment is ignored, so callers can pass a lookup result straight in.
	 */
	public void removeFragment(FragmentManager fMgr,Fragment fragment){
			if(fragment != null){
			FragmentTransaction ft = fMgr.beginTransaction();
			ft.remove(fragment);
			ft.commit();
		}
	}
	
	/**
	 * Works through the fragment's own manager rather than the field, and adds a new settings
	 * fragment without checking whether one already carries the FRAGMENT_SETTINGS tag.
	 */
	public void removeThisAndShowSettingFragment(Fragment fragment){
		FragmentManager fMgr = fragment.getFragmentManager();
		removeFragment(fMgr, fragment);
		addFragment(fMgr, new SettingsFragment(), "FRAGMENT_SETTINGS");
	}
	
	/**
	 * The fragment under FRAGMENT_SETTINGS must be a SettingsFragment, or the cast throws
	 * ClassCastException.
	 */
	public void hideSettingFragment(FragmentManager fMgr){
		SettingsFragment fragment_settings = (SettingsFragment) fMgr.findFragmentByTag("FRAGMENT_SETTINGS");
		if(fragment_settings != null){
			FragmentTransaction ft = fMgr.beginTransaction();
			ft.hide(fragment_settings);
			ft.commit();
		}
	}
	
	/**
	 * Removes the given sub-screen from the activity's manager, then shows the existing settings
	 * screen or adds a new one if none is found.
	 */
	public void actionBack(Activity activity,Fragment fragment_remove){
		FragmentManager fMgr = activity.getFragmentManager();
		removeFragment(fMgr, fragment_remove);
		Fragment fragment_settings = fMgr.findFragmentByTag("FRAGMENT_SETTINGS");
		if(fragment_settings != null){
			showFragment(fMgr, fragment_settings);
		}else{
			fragment_settings = new SettingsFragment();
    		addFragment(fMgr, fragment_settings, "FRAGMENT_SETTINGS");
		}
	}
	
	/**
	 * The tag is looked up first, and the passed fragment is used only when nothing carries that
	 * tag; for example, passing a new ProgressFragment with "FRAGMENT_PROGRESS" while one already
	 * exists shows the existing one and drops the new instance.
	 */
	public void showFragment(FragmentManager fMgr,Fragment fragment,String fragmentTag){
		Fragment fragmentTemp = fMgr.findFragmentByTag(fragmentTag);
		if(fragmentTemp!=null){
			showFragment(fMgr,fragmentTemp);
		}else{
			addFragment(fMgr, fragment, fragmentTag);
		}
	}
}
