/*
 * Wraps an activity-manager object behind a dynamic proxy so that service calls aimed at classes
 * from a loaded dex are rerouted. invoke passes each method to mBase unchanged except startService
 * and stopService. Both of those find the first Intent argument, resolve its component class
 * through DexUtil, and act only when that class's Java package differs from the host's package
 * name. startService then swaps in an Intent addressed to DexProxyService that carries the
 * original, while stopService hands the original to DexProxyService.stopDexService instead of
 * calling the wrapped object.
 */
package com.renmevia.gse;

import android.content.ComponentName;
import android.content.Intent;
import android.util.Log;
import android.util.Pair;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class DexActivityManagerHandler implements InvocationHandler {
	private static final String TAG = "IActivityManagerHandler";

	/**
	 * The real object that all calls not intercepted here are forwarded to.
	 */
	Object mBase;

	public DexActivityManagerHandler(Object base) {
		mBase = base;
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		if ("startService".equals(method.getName())) {
		      return invokeStartService(method, args);
		}
		if ("stopService".equals(method.getName())) {
			return invokeStopService(method, args);
		}
		return method.invoke(mBase, args);
	}
	private Pair<Integer, Intent> foundFirstIntentOfArgs(Object ... args) {
		int index = 0;
		// If no argument is an Intent, index stays 0 and the cast below throws unless args[0] is
		// an Intent; the callers catch that and forward the call unchanged.
		for (int i=0; i<args.length; i++) {
			if (args[i] instanceof Intent) {
				index = i;
				break;
			}
		}
		return Pair.create(index, (Intent)args[index]);
	}
	private Object invokeStartService(Method method, Object[] args) throws Throwable {
		try {
    		Pair<Integer, Intent> entry = foundFirstIntentOfArgs(args);

    		String newPkg = DexUtil.getActivityContext().getPackageName();
    		String proxyServiceClassName = DexProxyService.class.getName();
    		
	        ComponentName component = entry.second.getComponent();
	        if (component == null) {
	            return method.invoke(mBase, args);
	        }
	        Class<?> cls = DexUtil.getClassFromLoadedDex(component.getClassName());
			if (cls == null) {
	            return method.invoke(mBase, args);
			}
			String realPkg = cls.getPackage().getName();

			// Compares the class's Java package with the app's package name; for example, a dex
			// class x.y.Svc in an app named a.b gets redirected, while a.b.Svc does not.
			if (!realPkg.equals(newPkg)) {
		        Intent proxyIntent = new Intent();

		        ComponentName cn = new ComponentName(newPkg, proxyServiceClassName);
		        proxyIntent.setComponent(cn);

		        proxyIntent.putExtra("extra_target_intent", entry.second);
		        
		        // Replaces the argument in place, so the forwarded call starts DexProxyService
		        // with the real target stored under extra_target_intent.
		        args[entry.first] = proxyIntent;
		    }

		} catch (Exception e) {
	        e.printStackTrace();
		}
		// After any exception, the call still goes to mBase with the arguments as they are.
		return method.invoke(mBase, args);
	}
	private Object invokeStopService(Method method, Object[] args) throws Throwable {
		try {
    		Pair<Integer, Intent> entry = foundFirstIntentOfArgs(args);

    		String newPkg = DexUtil.getActivityContext().getPackageName();
    		String proxyServiceClassName = DexProxyService.class.getName();

    		ComponentName component = entry.second.getComponent();
	        if (component == null) {
	            return method.invoke(mBase, args);
	        }
	        Class<?> cls = DexUtil.getClassFromLoadedDex(component.getClassName());
			if (cls == null) {
	            return method.invoke(mBase, args);
			}
			String realPkg = cls.getPackage().getName();

			if (!realPkg.equals(newPkg)) {
				Log.v(TAG, "hook method stopService success");
				// The wrapped object is never called in this case; its result is whatever
				// stopDexService returns.
				return DexProxyService.stopDexService(entry.second);
			}

		} catch (Exception e) {
	        e.printStackTrace();
		}
		return method.invoke(mBase, args);
	}
}
