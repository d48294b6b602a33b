package com.velrizo.smsones;

/**
 * Base of the init class named by the string resource _sms_init_class_. EntryActivity builds it by
 * reflection with the no-argument constructor and calls InitSmsones once, before picking the
 * charge type.
 */
public abstract class IInitSmsones {
	public IInitSmsones() {
	}

	public abstract void InitSmsones();
}
