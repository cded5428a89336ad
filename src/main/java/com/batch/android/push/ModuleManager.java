package com.batch.android.push;

import com.batch.android.runtime.RuntimeManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * "Composite" class that aggregates several modules together to be used as a single object.
 *
 */
public class ModuleManager extends Module {
	
	/**
	 * Created eagerly; getInstance always returns this same object.
	 */
	private static ModuleManager instance = new ModuleManager();
	/**
	 * Modules are kept in registration order and every lifecycle call is forwarded in that order.
	 * There is no duplicate check, so a module registered twice receives each call twice.
	 */
	private List modules = new ArrayList(2);
	
	/**
	 * Registers a module with this instance.
	 * 
	 * @param m
	 * @throws NullPointerException
	 */
	public void registerModule(Module m) {
		// Rejecting null here lets the forwarding loops cast and call each entry without null
		// checks.
		if (m == null) {
			throw new NullPointerException("module==null");
		}
		
		modules.add(m);
	}
	
	@Override
	public void dispatchEvent(RuntimeManager rm) {
		// An exception from one module stops forwarding to the modules registered after it.
		Iterator it = modules.iterator();
		while (it.hasNext()) {
			((Module) it.next()).dispatchEvent(rm);
		}
	}
		
	@Override
	public void onStart() {
		Iterator it = modules.iterator();
		while (it.hasNext()) {
			((Module) it.next()).onStart();
		}
	}

	@Override
	public void onStop() {
		Iterator it = modules.iterator();
		while (it.hasNext()) {
			((Module) it.next()).onStop();
		}
	}

	@Override
	public void onPause() {
		Iterator it = modules.iterator();
		while (it.hasNext()) {
			((Module) it.next()).onPause();
		}
	}
	
	@Override
	public void onResume() {
		Iterator it = modules.iterator();
		while (it.hasNext()) {
			((Module) it.next()).onResume();
		}		
	}
	
	@Override
	public void onDestroy() {
		Iterator it = modules.iterator();
		while (it.hasNext()) {
			((Module) it.next()).onDestroy();
		}
	}
	
	/**
	 * Retrieve the default singleton instance of {@link ModuleManager}
	 */
	public static ModuleManager getInstance() {
		return instance;
	}
}
