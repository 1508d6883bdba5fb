/*
 * Switches the home screen's tabs. Each RadioGroup child is matched by position to a fragment
 * class in a SparseArray, and fragments are created on first use and cached by that array's key.
 * The constructor marks the first button, adds the first tab's fragment to the content area and
 * starts listening. On each check change it restyles every button, adds or resumes the chosen
 * fragment, shows it and hides the rest, and records the tab in HomeActivity.tabIndex and in a
 * usage statistic.
 */
package com.prileno.wifilocating.ui.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseArray;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.prileno.wifilocating.R;
import com.prileno.wifilocating.adwords.LifecycleDispatcher;
import com.prileno.wifilocating.adwords.StatRecorder;

final class TabSwitchListener
  implements RadioGroup.OnCheckedChangeListener
{
  /**
   * Position of the tab being shown; it starts at 0 and also sets the slide direction.
   */
  private int currentIndex;
  private OnTabChangeListener listener;
  private SparseArray<Class<? extends Fragment>> fragmentClasses;
  private RadioGroup radioGroup;
  private FragmentActivity activity;
  private FragmentManager fragmentManager;
  private int contentId;
  /**
   * Fragments already created, keyed like fragmentClasses, so each tab's fragment is made at most
   * once.
   */
  private SparseArray<Fragment> fragmentCache;

  public TabSwitchListener(FragmentActivity activity, SparseArray<Class<? extends Fragment>> fragmentClasses, RadioGroup radioGroup)
  {
    this.fragmentClasses = fragmentClasses;
    this.radioGroup = radioGroup;
    this.activity = activity;
    this.fragmentManager = activity.getSupportFragmentManager();
    this.contentId = R.id.tab_content;
    this.fragmentCache = new SparseArray<Fragment>();
    // The first tab takes the smallest key, since SparseArray keeps its keys in ascending order,
    // and pairs it with the first radio button.
    int firstKey = fragmentClasses.keyAt(0);
    selectTabView(0);
    HomeActivity.tabIndex = 0;
    StatRecorder.getInstance().recordFunctionUse("08");
    Fragment fragment = createFragment(firstKey);
    this.fragmentCache.put(firstKey, fragment);
    FragmentTransaction transaction = this.fragmentManager.beginTransaction();
    transaction.add(R.id.tab_content, fragment);
    // Commits even after the activity's state was saved, accepting that this change can be lost on
    // restore.
    transaction.commitAllowingStateLoss();
    radioGroup.setOnCheckedChangeListener(this);
  }

  /**
   * Reads the static HomeActivity.tabIndex, which holds the most recent selection.
   */
  public static int currentTab()
  {
    return HomeActivity.tabIndex;
  }

  private Fragment createFragment(int key)
  {
    Class<? extends Fragment> fragmentClass = this.fragmentClasses.get(key);
    // Fragment.instantiate builds the fragment from its class name through its no-argument
    // constructor.
    return Fragment.instantiate(this.activity.getApplicationContext(), fragmentClass.getName());
  }

  private Fragment getFragment(int index)
  {
    // A position maps to a key through keyAt. For example, with keys {3, 7, 9}, index 1 gives key
    // 7.
    int key = this.fragmentClasses.keyAt(index);
    Fragment fragment = this.fragmentCache.get(key);
    if (fragment == null)
    {
      fragment = createFragment(key);
      this.fragmentCache.put(key, fragment);
    }
    return fragment;
  }

  private void selectTabView(int index)
  {
    RadioButton button = (RadioButton)this.radioGroup.getChildAt(index);
    button.setSelected(true);
    int color = this.activity.getResources().getColor(R.color.tab_font_light);
    button.setTextColor(color);
  }

  private FragmentTransaction beginTabTransaction(int index)
  {
    FragmentTransaction transaction = this.fragmentManager.beginTransaction();
    // A move to a higher position slides left, and a move to the same or a lower one slides right;
    // for example, going from 1 to 3 uses slide_left.
    if (index > this.currentIndex)
      transaction.setCustomAnimations(R.anim.slide_left_in, R.anim.slide_left_out);
    else
      transaction.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_right_out);
    return transaction;
  }

  public final Fragment getCurrentFragment()
  {
    return getFragment(this.currentIndex);
  }

  @Override
  public final void onCheckedChanged(RadioGroup group, int checkedId)
  {
    // Pause is dispatched before the switch and destroy after it, even when no child matches
    // checkedId.
    LifecycleDispatcher.getInstance().dispatchPause();
    int childCount = this.radioGroup.getChildCount();
    for (int index = 0; index < childCount; index++)
    {
      if (this.radioGroup.getChildAt(index).getId() == checkedId)
      {
        selectTabView(index);
        Fragment fragment = getFragment(index);
        FragmentTransaction transaction = beginTabTransaction(index);
        // getCurrentFragment still returns the old tab here, because currentIndex changes only
        // after the show and hide pass, so the old fragment is paused directly.
        getCurrentFragment().onPause();
        HomeActivity.tabIndex = index;
        // An already added fragment is resumed by hand; a new one goes into the main transaction,
        // which is committed last, after the show and hide transactions.
        if (fragment.isAdded())
          fragment.onResume();
        else
          transaction.add(this.contentId, fragment);
        int count = this.radioGroup.getChildCount();
        // A separate transaction per tab shows the chosen fragment and hides the others, each
        // animated for the new index; getFragment creates any fragment not yet made.
        for (int other = 0; other < count; other++)
        {
          Fragment otherFragment = getFragment(other);
          FragmentTransaction otherTransaction = beginTabTransaction(index);
          if (index == other)
            otherTransaction.show(otherFragment);
          else
            otherTransaction.hide(otherFragment);
          otherTransaction.commitAllowingStateLoss();
        }
        this.currentIndex = index;
        // Each known tab id records its own usage code; the tools tab also clears its badge, and
        // the cast requires the activity to be a HomeActivity.
        switch (checkedId)
        {
        case R.id.tab_wifilist:
          StatRecorder.getInstance().recordFunctionUse("08");
          break;
        case R.id.tab_news:
          StatRecorder.getInstance().recordFunctionUse("newstabfor3");
          break;
        case R.id.tab_security:
          StatRecorder.getInstance().recordFunctionUse("10");
          break;
        case R.id.tab_tools:
          HomeActivity.hideToolsBadge((HomeActivity)this.activity);
          StatRecorder.getInstance().recordFunctionUse("bbxx");
          break;
        case R.id.tab_more:
          StatRecorder.getInstance().recordFunctionUse("12");
          break;
        default:
          break;
        }
        transaction.commitAllowingStateLoss();
      }
      else
      {
        // Every button that is not chosen is unselected and given the dark text color, the
        // opposite of selectTabView.
        RadioButton localRadioButton = (RadioButton)this.radioGroup.getChildAt(index);
        localRadioButton.setSelected(false);
        int color = this.activity.getResources().getColor(R.color.tab_font_dark);
        localRadioButton.setTextColor(color);
      }
    }
    LifecycleDispatcher.getInstance().dispatchDestroy();
  }
}
