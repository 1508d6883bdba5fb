package com.nordetra.api.ctwifi;

import android.content.Context;
import android.os.Binder;

/**
 * 本地服务绑定器，将调用转发给服务中的CtWifiApi。
 * 
 * @see CtWifiService.IService
 */
final class LocalBinder extends Binder implements CtWifiService.IService {
	/**
	 * Every call goes to the service's current api; most return -1, null or false when it is null.
	 */
	private CtWifiService service;
	
	LocalBinder(CtWifiService service) {
		this.service = service;
	}

	@Override
	public final CtWifiApi getApi() {
		return service.api;
	}

	@Override
	public final int getLoginTime() {
		return service.api == null ? -1 : service.api.getLoginTime();
	}

	@Override
	public final String getStatusMsg(int status) {
		return service.api == null ? null : service.api.getStatusMsg(status);
	}

	@Override
	public final int getTimeLeft() {
		return service.api == null ? -1 : service.api.getTimeLeft();
	}

	@Override
	public final void init(Context context, CtWifiApi.IDialerListener listener) {
		if (service.api != null) {
			service.api.init(context, listener);
		}
	}

	@Override
	public final boolean isLogined() {
		return service.api == null ? false : service.api.isLogined();
	}

	@Override
	public final int login(String username, String password, int timeoutSeconds) {
		// Unlike the other calls this does not check for a null api.
		int code = service.api.login(username, password, timeoutSeconds);
		
		// Only a synchronous success code updates the notice; note that 0 also comes back when the
		// licence is unusable.
		if (code == CtWifiApi.LOGIN_SUCCESS) {
			service.showNotification(true);
		}
				
		return code;
	}

	@Override
	public final void logout(int delaySeconds) {
		if (service.api != null) {
			service.api.logout(delaySeconds);
			
			// The notice switches to disconnected right away, even when logout is delayed.
			service.showNotification(false);
		}
	}

	@Override
	public final void release() {
		if (service.api != null) {
			service.api.release();
		}
	}
	
	
}
