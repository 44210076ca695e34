package com.jalralin.instashot.widget;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.view.InflateException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * SwitchCompat that also places the thumb directly after setting the checked state.
 */
public class SwitchCompatFix extends SwitchCompat
{
  private Method prepareMethod;
  private Method setThumbPositionMethod;

  public SwitchCompatFix(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
    this.prepareMethod = null;
    this.setThumbPositionMethod = null;
    initReflection();
  }

  public SwitchCompatFix(Context paramContext, AttributeSet paramAttributeSet) {
    super(paramContext, paramAttributeSet);
    this.prepareMethod = null;
    this.setThumbPositionMethod = null;
    initReflection();
  }

  public SwitchCompatFix(Context paramContext) {
    super(paramContext);
    this.prepareMethod = null;
    this.setThumbPositionMethod = null;
    initReflection();
  }

  // Looks up SwitchCompat's non-public methods through reflection.
  private void initReflection()
  {
    try {
      // Method names are used as they stand. If this lookup fails, the next one is skipped and
      // both methods stay null.
      this.prepareMethod = SwitchCompat.class.getDeclaredMethod("a");
      this.setThumbPositionMethod = SwitchCompat.class.getDeclaredMethod("setThumbPosition", new Class[] { Float.TYPE });
      this.prepareMethod.setAccessible(true);
      this.setThumbPositionMethod.setAccessible(true);
    } catch (NoSuchMethodException localNoSuchMethodException) {
      // Every lookup failure is logged and swallowed, so the constructors never throw from here.
      com.google.b.a.a.a.a.a_2.a(localNoSuchMethodException);
    }
    catch (NullPointerException localNullPointerException) {
      com.google.b.a.a.a.a.a_2.a(localNullPointerException);
    }
    catch (SecurityException localSecurityException) {
      com.google.b.a.a.a.a.a_2.a(localSecurityException);
    }
    catch (InflateException localInflateException) {
      com.google.b.a.a.a.a.a_2.a(localInflateException);
    }
    catch (Exception localException)
    {
      com.google.b.a.a.a.a.a_2.a(localException);
    }
  }

  public final void applyChecked(boolean paramBoolean) {
    super.setChecked(paramBoolean);
    // The state is read back after super.setChecked rather than taken from the argument.
    paramBoolean = isChecked();
    try {
      // Both methods are needed. If either lookup failed, only the plain setChecked takes effect.
      if ((this.prepareMethod != null) && (this.setThumbPositionMethod != null)) {
        this.prepareMethod.invoke(this, new Object[0]);
        // Thumb position 1 for checked and 0 for unchecked.
        this.setThumbPositionMethod.invoke(this, new Object[] { paramBoolean ? Integer.valueOf(1) : Integer.valueOf(0) });
      }
    }
    catch (IllegalAccessException localIllegalAccessException) {
      com.google.b.a.a.a.a.a_2.a(localIllegalAccessException);
    }
    catch (InvocationTargetException localInvocationTargetException) {
      com.google.b.a.a.a.a.a_2.a(localInvocationTargetException);
    }
    catch (SecurityException localSecurityException)
    {
      com.google.b.a.a.a.a.a_2.a(localSecurityException);
    }
  }
}
