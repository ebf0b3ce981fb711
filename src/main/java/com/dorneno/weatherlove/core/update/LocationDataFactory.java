/*
 * Resolves a free-text address or a latitude/longitude pair into a LocationData list by calling
 * the Google Geocoding XML API and streaming the reply through this class as a SAX handler. Each
 * static entry point builds its own parser and its own handler instance, so no parse state is
 * shared between calls. startElement sets boolean flags that mark where the parser sits in the
 * GeocodeResponse tree, and characters buffers the text. endElement reads the buffered text and
 * clears the flags from the innermost one outward. A result is kept only when both a locality and
 * a country were found for it.
 */
package com.dorneno.weatherlove.core.update;

import android.content.Context;

import com.google.gson.Gson;
import com.dorneno.weatherlove.core.factory.LogFactory;
import com.dorneno.weatherlove.core.struct.LocationData;
import com.dorneno.weatherlove.core.struct.StructLocationData;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class LocationDataFactory extends DefaultHandler {

	private final static String TAG = "LocationDataFactory";
	
	/**
	 * The base ends in "?", so the query helpers append their first parameter directly after it.
	 */
	private final static String 	URL = "http://maps.googleapis.com/maps/api/geocode/xml?";
	
	/**
	 * The system property "weatherlove.geocode.url", when set, replaces the API's base URL (e.g. a
	 * stand-in server on this machine).
	 */
	private static final String getBaseURL(){
		return System.getProperty("weatherlove.geocode.url", URL);
	}
	
	private final static String 	TAG_ROOT 					= "GeocodeResponse";
	private final static String 	TAG_STATUS 					= "status";
	private final static String 	TAG_RESULT 					= "result";
	private final static String 	TAG_ADDRESS_COMPONENT		= "address_component";
	private final static String 	TAG_LONG_NAME				= "long_name";
	private final static String 	TAG_TYPE 					= "type";
	private final static String 	TAG_FORMATTED_ADDRESS 		= "formatted_address";
	private final static String 	TAG_GEOMETRY 				= "geometry";
	private final static String 	TAG_LOCATION				= "location";
	private final static String 	TAG_LATITUDE 				= "lat";
	private final static String 	TAG_LONGITUDE 				= "lng";
	
	/**
	 * With the Context constructor this is created only when the GeocodeResponse root opens; if
	 * the reply never contains that element it stays null and the entry points return null.
	 */
	private LocationData 		locationData;
	/**
	 * Entry for the result currently open; a new one replaces it each time a result element
	 * starts.
	 */
	private StructLocationData 	structLocationData;
	
	/**
	 * Handed to every StructLocationData created during the parse.
	 */
	private Context context;
	
	public LocationDataFactory(Context context){
		this.context = context;
	}
	/**
	 * Blocking network call that returns the parsed results for the given address.
	 */
	public static final LocationData getFromAddress(Context context, String address) throws Exception{
		SAXParserFactory 		saxPF = SAXParserFactory.newInstance();
		// The handler matches elements by localName, which only a namespace-aware parser fills.
		saxPF.setNamespaceAware(true);
		SAXParser 				saxP = saxPF.newSAXParser();
		XMLReader 				xmlR = saxP.getXMLReader();
		// External general and parameter entities are switched off, so a DTD in the reply cannot
		// make the parser fetch further resources.
		xmlR.setFeature("http://xml.org/sax/features/external-general-entities", false);
		xmlR.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		
		String urlString = getURLFromAddress(address);
		LogFactory.toLog(TAG, LogFactory.TagType.URL_GEOCODE_FROM_ADDRESS_START, urlString);
		
		URL 					url = new URL(urlString);
		LocationDataFactory 	myXMLHandler = new LocationDataFactory(context);
		
		xmlR.setContentHandler(myXMLHandler);
		// The stream is closed in finally, so a parse exception still releases the connection.
		InputStream in = url.openStream();
		try {
			xmlR.parse(new InputSource(in));
		} finally {
			in.close();
		}
		
		return myXMLHandler.locationData;
	}
	
	/**
	 * Same pipeline as getFromAddress; only the query and the log tag differ.
	 */
	public static final LocationData getFromGeolocation(Context context, double latitude, double longitude) throws Exception{
		SAXParserFactory 		saxPF = SAXParserFactory.newInstance();
		// The handler matches elements by localName, which only a namespace-aware parser fills.
		saxPF.setNamespaceAware(true);
		SAXParser 				saxP = saxPF.newSAXParser();
		XMLReader 				xmlR = saxP.getXMLReader();
		xmlR.setFeature("http://xml.org/sax/features/external-general-entities", false);
		xmlR.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		
		String urlString = getURLFromGeoLocation(latitude, longitude);
		LogFactory.toLog(TAG, LogFactory.TagType.URL_GEOCODE_FROM_GEOLOCATION_START, urlString);
		
		URL 					url = new URL(urlString);
		LocationDataFactory 	myXMLHandler = new LocationDataFactory(context);
		
		xmlR.setContentHandler(myXMLHandler);
		InputStream in = url.openStream();
		try {
			xmlR.parse(new InputSource(in));
		} finally {
			in.close();
		}
		
		return myXMLHandler.locationData;
	}
	
	/**
	 * long_name of the latest address component; the type elements that follow it decide whether
	 * it becomes locality or country, so long_name must come before type in the reply.
	 */
	private String longName;
	private String country;
	/**
	 * locality and country are cleared at each result start so that values from one result never
	 * carry into the next.
	 */
	private String locality;
	/**
	 * Text buffer for the current element; a fresh one is made at every element start, so
	 * endElement sees only the text since the most recent start tag.
	 */
	private StringBuilder value;
	/**
	 * Each flag is true while the parser is inside the element of that name at its expected depth;
	 * endElement must test them in the same nesting order as startElement to clear the innermost
	 * one first.
	 */
	private  boolean isRoot;
	private  boolean isStatus;
	private  boolean isResult;
	private  boolean isAddressComponent;
	private  boolean isType;
	private  boolean isLongName;
	private  boolean isFormattedAddress;
	private  boolean isGeometry;
	private  boolean isLocation;
	private  boolean isLatitude;
	private  boolean isLongitude;
	
	/**
	 * Creates an empty LocationData up front but leaves context null.
	 */
	public LocationDataFactory() {
		super();
		this.locationData = new LocationData();
	}
	/**
	 * For 48.8566 and 2.3522 this gives the base plus "latlng=48.8566,2.3522&sensor=false";
	 * Double.toString is used, so 0.0001 would appear as 1.0E-4.
	 */
	private final static String getURLFromGeoLocation(double latitude, double longitude){
		return getBaseURL() + "latlng=" + latitude + "," + longitude + "&sensor=false";
	}
	
	/**
	 * Returns null if UTF-8 is reported unsupported; URLEncoder turns a space into "+", so "New
	 * York" becomes "New+York".
	 */
	private final static String getURLFromAddress(String address){
		String url = null;
		try {
			url = getBaseURL() + "address=" + URLEncoder.encode(address, "UTF-8") + "&sensor=false";
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return url;
	}
	
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
	
	}

	
	@Override
	public void startElement(String uri, String localName,
			String qName, Attributes attributes) throws SAXException {
		
		// The flags track the current position in the GeocodeResponse tree
		if(!this.isRoot){
			if(localName.equals(TAG_ROOT)){
				this.locationData = new LocationData();
				this.isRoot = true;
	        }
		}else{
			value.setLength(0);
			// Outside a result only status and result are recognised; opening a result starts a
			// fresh StructLocationData.
			if(!this.isResult){
				if(localName.equals(TAG_STATUS)){
					this.isStatus = true;
		        }else if(localName.equals(TAG_RESULT)){
		        	this.structLocationData = new StructLocationData(this.context);
		        	this.locality = null;
		        	this.country = null;
		        	this.isResult = true;
		        }
			}else{
				if(!this.isAddressComponent){
					// Inside geometry only location is tracked, and lat/lng set their flags only
					// under location, so coordinates under other geometry children such as
					// viewport are skipped.
					if(!this.isGeometry){
						if(localName.equals(TAG_FORMATTED_ADDRESS)){
							this.isFormattedAddress = true;
				        }else if(localName.equals(TAG_GEOMETRY)){
	                		this.isGeometry = true;
	                    }else if(localName.equals(TAG_ADDRESS_COMPONENT)){
		        			this.isAddressComponent = true;
		        		}
					}else{
						if(!this.isLocation){
							if(localName.equals(TAG_LOCATION)){
		        				this.isLocation = true;
		        			}
		        		}else{
		        			if(localName.equals(TAG_LATITUDE)){
		        				this.isLatitude = true;
		        			}else if(localName.equals(TAG_LONGITUDE)){
		        				this.isLongitude = true;
		        			}
		        		}
					}
				}else{
					// Inside an address_component only long_name and type set flags; any other
					// child is ignored.
					if(localName.equals(TAG_LONG_NAME)){
						this.isLongName = true;
	                }else if(localName.equals(TAG_TYPE)){
	                	this.isType = true;
	                }
				}
			}
		}
		
		// A new buffer per element means a parent's text is split around its children, so only
		// leaf elements such as long_name, type, lat and lng are read.
		value = new StringBuilder(0);
		super.startElement(uri, localName, qName, attributes);
	}

	
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		
		// SAX may deliver one text node in several chunks, so chunks are appended rather than
		// assigned.
		value.append(ch, start, length);
		
		super.characters(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if(this.isRoot){
			// The status text itself is not read; only the flag is cleared.
			if(this.isStatus){
				this.isStatus = false;
			}else if(this.isResult){
		    	if(this.isAddressComponent){
		    		if(this.isLongName){
		    			this.longName = value.toString();
		    			this.isLongName = false;
		            }else if(this.isType){
		            	// A component with long_name Paris and types locality and political sets
		            	// locality to Paris; a later component France with type country then sets
		            	// name Paris and address "Paris, France". A country seen before any
		            	// locality is ignored.
		            	if(value.toString().equalsIgnoreCase("locality")){
		            		this.locality = this.longName;
		            	}else if(value.toString().equalsIgnoreCase("country") && this.locality != null){
		            		this.country = this.longName;
		            		this.structLocationData.setLocationName(this.locality);
		            		this.structLocationData.setLocationAddress(this.locality + ", " + this.country);
		            	}
		      			
		            	this.isType = false;
		            }else if(localName.equals(TAG_ADDRESS_COMPONENT)){
		            	this.isAddressComponent = false;
		            }
		    	}else{
		    		if(this.isFormattedAddress){
		    			this.isFormattedAddress = false;
		              }else if(this.isGeometry){
		            	  if(this.isLocation){
		            		  if(this.isLatitude){
		      					// Double.parseDouble throws NumberFormatException when the element
		      					// text is not a number.
		      					this.structLocationData.setLatitude(Double.parseDouble(value.toString()));
		      					this.isLatitude = false;
		          			}else if(this.isLongitude){
		          				this.structLocationData.setLongitude(Double.parseDouble(value.toString()));
		          				this.isLongitude = false;
		          			}else if(localName.equals(TAG_LOCATION)){
		                		this.isLocation = false;
		              		}
		            	  }else if(localName.equals(TAG_GEOMETRY)){
		                		this.isGeometry = false;
		              		}
		              }else if(localName.equals(TAG_RESULT)){
		            	  this.isResult = false;
		            	  if(this.locality != null && this.country != null){
		            		  this.locationData.add(structLocationData);  
		            	  }
		            	  
		              }
		    	}
		  	}else if(localName.equals(TAG_ROOT)){
		  		this.isRoot = false;
		  	}
		}
		
		super.endElement(uri, localName, qName);
	}

	@Override
	public void endDocument() throws SAXException {
		
		// Logs the whole result list as JSON once the document ends.
		Gson gson = new Gson();
		
		LogFactory.toLog(TAG, LogFactory.TagType.URL_GEOCODE_END, gson.toJson(this.locationData));
		
		super.endDocument();
	}
	
}
