package com.telrorio.bca.di.component;

import com.telrorio.bca.ui.view.firmware.FirmwareUpdateActivity;

/**
 * Component for injecting dependencies in {@link FirmwareUpdateActivity}
 *
 */
public interface FirmwareUpdateActivityComponent
{
	/**
	 * Populates injected fields; call before the activity reads any of them.
	 */
	void inject(FirmwareUpdateActivity activity);
}
