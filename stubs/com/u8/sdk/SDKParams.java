package com.u8.sdk;

import java.util.Properties;

/** Stand-in for the U8 framework: the plug-in's parameters, read from assets/developer_config.properties. */
public class SDKParams {
	private final Properties props;

	public SDKParams(Properties props) {
		this.props = props;
	}

	public String getString(String key) {
		return props.getProperty(key);
	}
}
