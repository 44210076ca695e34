/*
 * Butter Knife binder for ConsumePurchasesFragment. bind casts the target to that fragment and
 * returns a ConsumePurchasesFragmentUnbinder built from it, the finder and the source.
 */
package com.jalralin.instashot.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ConsumePurchasesFragment_ViewBinder implements ViewBinder
{
    @Override
    public final Unbinder bind(Finder finder, Object target, Object source) {
        return new ConsumePurchasesFragmentUnbinder<>((ConsumePurchasesFragment) target, finder, source);
    }
}
