package com.dorneno.weatherlove.core.struct;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * This data structure points to a location data.
 * <br>An instance of {@link LocationData} should be:
 * <br>
 * <br>{@link ArrayList}&lt;{@link StructLocationData}&gt;
 * <br>
 * <br>This class is an interface used to manipulate the list with ease.
 */
public class LocationData implements Serializable {

	/**
	 * Bump this whenever the serialized fields change, or lists stored by an older build will fail
	 * to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Internal ArrayList where the whole data is stored.
	 */
	private ArrayList<StructLocationData> listLocations;

	/**
	 * Instantiates this class with an empty {@link ArrayList}
	 */
	public LocationData() {
		// Starts empty, so size() is 0 and getNavigationList() returns an empty list until
		// something is added.
		listLocations = new ArrayList<StructLocationData>();
	}

	/**
	 * Inserts the packaged location data at the specified point
	 * @param index - Point where the data is inserted
	 * @param object - Data to insert
	 */
	public void add(int index, StructLocationData object) {
		// Index must be between 0 and size() inclusive, otherwise ArrayList throws
		// IndexOutOfBoundsException; later entries shift up by one.
		listLocations.add(index, object);
	}

	/**
	 * Appends the packaged location data at the end
	 * @param object - Data to insert
	 * @return boolean - Does the {@link ArrayList} have the data added?
	 */
	public boolean add(StructLocationData object) {
		return listLocations.add(object);
	}

	/**
	 * Removes the data at the specified point
	 * @param index Point where the data will be removed
	 * @return {@link StructLocationData} - Data that was removed from the {@link ArrayList}
	 */
	public StructLocationData remove(int index) {
		// Picked over remove(Object) when called with a plain int, so remove(1) drops position 1,
		// not an entry equal to 1.
		return listLocations.remove(index);
	}

	/**
	 * Removes the specified location data
	 * @param object {@link StructLocationData} to remove
	 * @return boolean
	 */
	public boolean remove(Object object) {
		// Removes only the first entry matching by equals(); returns false and leaves the list
		// untouched when nothing matches.
		return listLocations.remove(object);
	}

	/**
	 * Gets the length of this instance {@link ArrayList}
	 * @return int - Size of this {@link ArrayList}
	 */
	public int size() {
		return listLocations.size();
	}

	/**
	 * Gets the {@link StructLocationData} at point
	 * @param index - Point where the data will be retrieved
	 * @return {@link StructLocationData} - Data at point
	 */
	public StructLocationData get(int index) {
		return listLocations.get(index);
	}

	/**
	 * Replaces the data at point with the specified data
	 * @param index - Point of data to replace
	 * @param object - Data that will be placed at the specified point
	 * @return {@link StructLocationData} - The data that was replaced
	 */
	public StructLocationData set(int index, StructLocationData object) {
		return listLocations.set(index, object);
	}

	/**
	 * Does this {@link ArrayList} have data stored?
	 * @return boolean
	 */
	public boolean isEmpty() {
		return listLocations.isEmpty();
	}

	/**
	 * Returns the full list of this instance so it can be mapped
	 * @return {@link ArrayList} 
	 */
	public ArrayList<StructLocationData> getList() {
		// Returns the internal list itself, so edits made through it change this instance.
		return listLocations;
	}

	/**
	 * Gets an {@link ArrayList} of location names from this {@link LocationData} instance
	 * @return {@link ArrayList} - String array of navigation data.
	 */
	public ArrayList<String> getNavigationList() {
		ArrayList<String> data = new ArrayList<String>();

		// Names keep the list order, so position i here matches get(i).
		for(StructLocationData structLocationData : listLocations)
			data.add(structLocationData.getLocationName());

		return data;
	}


}
