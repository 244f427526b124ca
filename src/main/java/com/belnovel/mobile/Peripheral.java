/*
 * Holds a device's descriptive fields, which Gson maps to the JSON keys named in SerializedName,
 * plus a connection type that only a constructor or copy sets. Identity rests on the numeric ID.
 * equals compares only peripheralID, and external serialization writes and reads only that int, so
 * every other field comes back at its default after a round trip. Concrete instances come from
 * PeripheralFactory through the static lookup.
 */
package com.belnovel.mobile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.Serializable;

/**
 * An abstraction of physical devices such as a weight scale, blood pressure monitor, etc. Instances of this class should not be created. Reference {@link BluetoothPeripheral} instead.
 */
@SuppressWarnings("WeakerAccess")
public abstract class Peripheral implements Serializable, Externalizable {
	@Expose
	@SerializedName("Disabled")
	private boolean disabled;
	@Expose
	@SerializedName("ID")
	private int peripheralID;
	@Expose
	@SerializedName("Type")
	private PeripheralType peripheralType;
	@Expose
	@SerializedName("Model")
	private String model;
	@Expose
	@SerializedName("Manufacturer")
	private String manufacturer;
	@Expose
	@SerializedName("PeripheralImageURL")
	private String imageUrl;
	/**
	 * It carries no Expose or SerializedName annotation; its value comes from the constructor or
	 * from copy.
	 */
	private ConnectionType connectionType = null;
	private static final long serialVersionUID = 0L;


	public enum PeripheralType {
		/**
		 * An empty JSON string maps to None, and getType also returns None when the field is null.
		 */
		@SerializedName("") None("UNKNOWN"),
		@SerializedName("Thermometer") Thermometer("Thermometer"),
		@SerializedName("Blood Pressure Monitor") BloodPressure("Blood Pressure Monitor"),
		@SerializedName("Heart Rate Monitor") HeartRate("Heart Rate Monitor"),
		@SerializedName("Glucose Meter") GlucoseMeter("Glucose Meter"),
		@SerializedName("Weight Scale") WeightScale("Weight Scale"),
		@SerializedName("Pulse Oximeter") PulseOximeter("Pulse Oximeter");

		final String name;

		PeripheralType(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}
	}

	public enum ConnectionType
	{
		BT("BT", "Bluetooth"),
		SHEALTH("SHEALTH", "Samsung Health"),
		OCR("OCR", "OCR");

		private String name;
		private String longName;

		ConnectionType(String name, String longName)
		{
			this.name = name;
			this.longName = longName;
		}

		public String getLongName()
		{
			return longName;
		}

		public String getName()
		{
			return name;
		}
	}

	public Peripheral() {
		this.connectionType = null;
	}
	public Peripheral(ConnectionType connectionType)
	{
		this.connectionType = connectionType;
	}

	/**
	 * Returns null before asking the factory when the ID is zero or negative or the connection
	 * string is null or empty; e.g. ("BT", 0) gives null.
	 */
	public static Peripheral getPeripheralForConnectionTypeAndId(String connection, int peripheralId)
	{
		if (peripheralId <= 0 || connection == null || connection.isEmpty())
		{
			return null;
		} else {
			return PeripheralFactory.getPeripheral(connection, peripheralId);
		}
	}

	/**
	 * Copies all seven instance fields, connectionType included.
	 */
	protected void copy(Peripheral peripheral) {
		peripheralID = peripheral.peripheralID;
		peripheralType = peripheral.peripheralType;
		model = peripheral.model;
		manufacturer = peripheral.manufacturer;
		imageUrl = peripheral.imageUrl;
		disabled = peripheral.disabled;
		connectionType = peripheral.connectionType;
	}

	/**
	 * Two peripherals are equal when their IDs match, whatever their subclass, model or connection
	 * type.
	 */
	@Override
	public boolean equals(Object obj) {
		boolean isEqual = false;

		if (obj != null && obj instanceof Peripheral) {
			Peripheral peripheral = (Peripheral) obj;
			isEqual = peripheral.peripheralID == peripheralID;
		}

		return isEqual;
	}

	public ConnectionType getConnectionType()
	{
		return connectionType;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getManufacturer() {
		return manufacturer;
	}

	public String getModel() {
		return model;
	}

	/**
	 * Joins the two parts with one space, and a null part prints as "null"; e.g. manufacturer
	 * "Acme" and model "X1" give "Acme X1".
	 */
	public String getName() {
		return manufacturer + " " + model;
	}

	public int getPeripheralID() {
		return peripheralID;
	}

	/**
	 * Returns the display name stored in the enum, e.g. "Blood Pressure Monitor" for
	 * BloodPressure; unlike getType, it does not substitute None.
	 */
	public String getPeripheralType() {
		return this.peripheralType.getName();
	}

	public PeripheralType getType() {
		return this.peripheralType == null ? PeripheralType.None : this.peripheralType;
	}

	public boolean isDisabled() {
		return disabled;
	}

	/**
	 * Restores only the ID, matching writeExternal; Externalizable rebuilds the object through a
	 * public no-argument constructor first.
	 */
	@Override
	public void readExternal(ObjectInput input) throws IOException, ClassNotFoundException {
		peripheralID = input.readInt();
	}

	@Override
	public void writeExternal(ObjectOutput output) throws IOException {
		output.writeInt(peripheralID);
	}
}
