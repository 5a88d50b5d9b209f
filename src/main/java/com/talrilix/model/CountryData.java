/*
 * Immutable country entry pairing a name, a dialling code string and a flag drawable resource id.
 */
package com.talrilix.model;

public class CountryData
{
	private String name;
	private String ddi;
	private int flagDrawableId;

	public CountryData(String name, String ddi, int flagDrawableId)
	{
		this.name = name;
		this.ddi = ddi;
		this.flagDrawableId = flagDrawableId;
	}

	public String getDdi()
	{

		return ddi;
	}

	public int getFlagDrawableId()
	{
		return flagDrawableId;
	}

	public String getName()
	{
		return name;
	}

	/**
	 * Dialling code comes first, then " - ", then the name; a null field prints as "null".
	 */
	@Override
	public String toString()
	{
		return ddi + " - " + name;
	}
}
