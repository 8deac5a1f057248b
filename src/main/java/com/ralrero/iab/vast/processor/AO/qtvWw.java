/*
 * Declares one lookup that takes an optional key and Bundle and may return null.
 */
package com.ralrero.iab.vast.processor.AO;

import android.os.Bundle;

import androidx.annotation.Nullable;

public interface qtvWw {

  @Nullable
  String qtvWw(@Nullable String key, @Nullable Bundle bundle);
}
