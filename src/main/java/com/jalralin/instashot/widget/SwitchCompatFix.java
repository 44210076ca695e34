/*
 * Provides a SwitchCompat whose checked state can be set with the thumb moved straight to the
 * matching end. Each constructor clears the two method handles and looks up SwitchCompat's
 * cancelPositionAnimator and setThumbPosition(float) by reflection; exceptions during the lookup
 * are printed and may leave either handle null. applyChecked sets the state through the
 * superclass, then, only when both handles exist, stops any thumb animation and places the thumb
 * at 1.0 for checked or 0.0 otherwise. Without both handles it does nothing beyond the
 * superclass's setChecked.
 */
package com.jalralin.instashot.widget;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.view.InflateException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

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
      // getDeclaredMethod is called on SwitchCompat.class because it finds only methods declared
      // by that exact class, not ones it inherits.
      this.prepareMethod = SwitchCompat.class.getDeclaredMethod("cancelPositionAnimator");
      this.setThumbPositionMethod = SwitchCompat.class.getDeclaredMethod("setThumbPosition", new Class[] { Float.TYPE });
      this.prepareMethod.setAccessible(true);
      this.setThumbPositionMethod.setAccessible(true);
    } catch (NoSuchMethodException localNoSuchMethodException) {
      ThrowableExtension.printStackTrace(localNoSuchMethodException);
    }
    catch (NullPointerException localNullPointerException) {
      ThrowableExtension.printStackTrace(localNullPointerException);
    }
    catch (SecurityException localSecurityException) {
      ThrowableExtension.printStackTrace(localSecurityException);
    }
    catch (InflateException localInflateException) {
      ThrowableExtension.printStackTrace(localInflateException);
    }
    catch (Exception localException)
    {
      ThrowableExtension.printStackTrace(localException);
    }
  }

  public final void applyChecked(boolean paramBoolean) {
    super.setChecked(paramBoolean);
    // Reads the state back after setChecked, so the thumb follows the switch's actual state rather
    // than the argument.
    paramBoolean = isChecked();
    try {
      if ((this.prepareMethod != null) && (this.setThumbPositionMethod != null)) {
        // The running position animation is cancelled first so it cannot overwrite the thumb
        // position set on the next line.
        this.prepareMethod.invoke(this, new Object[0]);
        // 1.0 puts the thumb at the checked end and 0.0 at the unchecked end.
        this.setThumbPositionMethod.invoke(this, new Object[] { paramBoolean ? Float.valueOf(1.0F) : Float.valueOf(0.0F) });
      }
    }
    catch (IllegalAccessException localIllegalAccessException) {
      ThrowableExtension.printStackTrace(localIllegalAccessException);
    }
    catch (InvocationTargetException localInvocationTargetException) {
      ThrowableExtension.printStackTrace(localInvocationTargetException);
    }
    catch (SecurityException localSecurityException)
    {
      ThrowableExtension.printStackTrace(localSecurityException);
    }
  }
}
