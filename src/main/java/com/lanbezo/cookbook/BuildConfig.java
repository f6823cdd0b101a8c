package com.lanbezo.cookbook;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
