/*
 * Creates the page's view binding in onCreateView, then in onViewCreated fetches a ViewModel
 * scoped to this fragment and runs initViews before initData. Visibility hooks are guarded against
 * each other: resume and pause report only while the fragment is not hidden, and hide or show
 * reports only while it is resumed. As a result, one visible/hidden pair fires per real change.
 */
package com.talvaria.jingtong.base.mvvm;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

/**
 * Base of the main screen's tab pages: createViewBinding makes the view, then (with the view
 * created) the ViewModel named by getViewModelClass is made and initViews and initData run.
 * onFragmentVisible / onFragmentHidden follow resume, pause and the host's show / hide.
 */
public abstract class BaseMvvmFragment<VB extends ViewBinding, VM extends ViewModel> extends Fragment {
    /**
     * Null until onCreateView runs; subclasses should touch it only from initViews onward.
     */
    public VB binding;
    public VM viewModel;

    public abstract ViewBinding createViewBinding(LayoutInflater inflater, ViewGroup container);

    public abstract Class<?> getViewModelClass();

    public void initViews(Bundle savedInstanceState) {
    }

    public void initData(Bundle savedInstanceState) {
    }

    /** Each time the page comes into view, before onFragmentVisible. */
    public void onPageStart() {
    }

    public void onFragmentVisible() {
    }

    public void onFragmentHidden() {
    }

    @Nullable
    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The cast to the erased VB is not checked here; a binding of the wrong class fails only
        // where a subclass uses it as VB.
        binding = (VB) createViewBinding(inflater, container);
        return binding.getRoot();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Class<?> vmClass = getViewModelClass();
        // The null check keeps the existing ViewModel when the view is rebuilt on the same
        // fragment instance, for example on return from the back stack. A null class leaves
        // viewModel null.
        if (vmClass != null && viewModel == null) {
            viewModel = (VM) new ViewModelProvider(this).get((Class<? extends ViewModel>) vmClass);
        }
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A hidden tab resumes along with its host but must not report itself as visible; onPause
        // skips it for the same reason.
        if (!isHidden()) {
            onPageStart();
            onFragmentVisible();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!isHidden()) onFragmentHidden();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A show or hide while not resumed is ignored, because the later onResume or earlier
        // onPause already covers that transition.
        if (!isResumed()) return;
        if (hidden) {
            onFragmentHidden();
        } else {
            onPageStart();
            onFragmentVisible();
        }
    }
}
