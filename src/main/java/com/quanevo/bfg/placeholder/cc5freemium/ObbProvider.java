package com.quanevo.bfg.placeholder.cc5freemium;

// Selects where the main resource file is read from
class ObbProvider
{
	// INTERNAL_APK - main_{apk_version}_{package_name}.jet
	// EXTERNAL     - main.{apk_version}.{package_name}.obb in the external obb folder
	// GOOGLE       - main.{apk_version}.{package_name}.obb delivered by Google Play
	enum ObbProviderType
	{
		UNKNOWN,
		INTERNAL_APK,
		EXTERNAL,
		GOOGLE,
	}
	
	static ObbProviderType getObbProviderType() 
	{
		String srType = getObbProviderTypeString(); 
		// valueOf throws IllegalArgumentException if the string names no constant; as shown, the
		// type is always GOOGLE.
		return ObbProviderType.valueOf(srType);
	}
	static String getObbProviderTypeString()
	{
		return "GOOGLE";
	}
};
