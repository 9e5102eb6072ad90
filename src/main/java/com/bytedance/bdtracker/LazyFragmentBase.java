package com.bytedance.bdtracker;

import androidx.fragment.app.Fragment;

/**
 * 主页各分页Fragment的共同父类，懒加载由BaseFragment实现
 */
public abstract class LazyFragmentBase extends Fragment {
}
