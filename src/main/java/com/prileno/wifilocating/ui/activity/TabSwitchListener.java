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
  private int currentIndex;
  private OnTabChangeListener listener;
  private SparseArray<Class<? extends Fragment>> fragmentClasses;
  private RadioGroup radioGroup;
  private FragmentActivity activity;
  private FragmentManager fragmentManager;
  private int contentId;
  private SparseArray<Fragment> fragmentCache;

  public TabSwitchListener(FragmentActivity paramFragmentActivity, SparseArray<Class<? extends Fragment>> paramSparseArray, RadioGroup paramRadioGroup)
  {
    this.fragmentClasses = paramSparseArray;
    this.radioGroup = paramRadioGroup;
    this.activity = paramFragmentActivity;
    this.fragmentManager = paramFragmentActivity.getSupportFragmentManager();
    this.contentId = R.id.tab_content;
    this.fragmentCache = new SparseArray<Fragment>();
    int i = paramSparseArray.keyAt(0);
    selectTabView(0);
    HomeActivity.tabIndex = 0;
    StatRecorder.getInstance().recordFunctionUse("08");
    Fragment localFragment = createFragment(i);
    this.fragmentCache.put(i, localFragment);
    FragmentTransaction localFragmentTransaction = this.fragmentManager.beginTransaction();
    localFragmentTransaction.add(R.id.tab_content, localFragment);
    localFragmentTransaction.commitAllowingStateLoss();
    paramRadioGroup.setOnCheckedChangeListener(this);
  }

  public static int currentTab()
  {
    return HomeActivity.tabIndex;
  }

  private Fragment createFragment(int paramInt)
  {
    Class<? extends Fragment> localClass = this.fragmentClasses.get(paramInt);
    return Fragment.instantiate(this.activity.getApplicationContext(), localClass.getName());
  }

  private Fragment getFragment(int paramInt)
  {
    int i = this.fragmentClasses.keyAt(paramInt);
    Fragment localFragment = this.fragmentCache.get(i);
    if (localFragment == null)
    {
      localFragment = createFragment(i);
      this.fragmentCache.put(i, localFragment);
    }
    return localFragment;
  }

  private void selectTabView(int paramInt)
  {
    RadioButton localRadioButton = (RadioButton)this.radioGroup.getChildAt(paramInt);
    localRadioButton.setSelected(true);
    int i = this.activity.getResources().getColor(R.color.tab_font_light);
    localRadioButton.setTextColor(i);
  }

  private FragmentTransaction beginTabTransaction(int paramInt)
  {
    FragmentTransaction localFragmentTransaction = this.fragmentManager.beginTransaction();
    if (paramInt > this.currentIndex)
      localFragmentTransaction.setCustomAnimations(R.anim.slide_left_in, R.anim.slide_left_out);
    else
      localFragmentTransaction.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_right_out);
    return localFragmentTransaction;
  }

  public final Fragment getCurrentFragment()
  {
    return getFragment(this.currentIndex);
  }

  @Override
  public final void onCheckedChanged(RadioGroup paramRadioGroup, int paramInt)
  {
    LifecycleDispatcher.getInstance().dispatchPause();
    int i = this.radioGroup.getChildCount();
    for (int j = 0; j < i; j++)
    {
      if (this.radioGroup.getChildAt(j).getId() == paramInt)
      {
        selectTabView(j);
        Fragment localFragment1 = getFragment(j);
        FragmentTransaction localFragmentTransaction1 = beginTabTransaction(j);
        getCurrentFragment().onPause();
        HomeActivity.tabIndex = j;
        if (localFragment1.isAdded())
          localFragment1.onResume();
        else
          localFragmentTransaction1.add(this.contentId, localFragment1);
        int m = this.radioGroup.getChildCount();
        for (int k = 0; k < m; k++)
        {
          Fragment localFragment3 = getFragment(k);
          FragmentTransaction localFragmentTransaction3 = beginTabTransaction(j);
          if (j == k)
            localFragmentTransaction3.show(localFragment3);
          else
            localFragmentTransaction3.hide(localFragment3);
          localFragmentTransaction3.commitAllowingStateLoss();
        }
        this.currentIndex = j;
        switch (paramInt)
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
        localFragmentTransaction1.commitAllowingStateLoss();
        if (this.listener != null)
        {
          OnTabChangeListener tabListener = this.listener;
        }
      }
      else
      {
        RadioButton localRadioButton = (RadioButton)this.radioGroup.getChildAt(j);
        localRadioButton.setSelected(false);
        int n = this.activity.getResources().getColor(R.color.tab_font_dark);
        localRadioButton.setTextColor(n);
      }
    }
    LifecycleDispatcher.getInstance().dispatchDestroy();
  }
}
