/*
 * Empty class that only carries @BindingBuildInfo for the data binding build.
 */
package com.seldafen.haitao;

import androidx.databinding.BindingBuildInfo;

@BindingBuildInfo
public class DataBindingInfo {
}
