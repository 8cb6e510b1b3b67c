/*
 * Holds a native bridge and reports its interface handle through it.
 */
package com.privenex.office.evengine;

public class EvInterfacePrev
{
	public	EvNative	nativeBridge;

	public			long		getJNIInterfaceHandleValue()
	{
		return nativeBridge.IGetInterfaceHandleValue();
	};

}
