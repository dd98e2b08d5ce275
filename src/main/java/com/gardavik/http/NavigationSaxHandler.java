package com.gardavik.http;

import com.gardavik.model.NavigationDataSet;
import com.gardavik.model.Placemark;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/* 
 * SAX handler that collects the placemarks of a KML document
 */
public class NavigationSaxHandler extends DefaultHandler {
	
	// ===========================================================
	// Fields
	// =========================================================== 
	
	// Used to determine whether the parser is in the title section and should return the data
	private boolean in_nametag = false;
	// Used to determine whether the parser is in the address section and should return the data
	private boolean in_addresstag = false;
	// Used to determine whether the parser is in the coordinates section and should return the data
	private boolean in_coordinatestag = false;		
	// Collects the text of the current element across several character callbacks
	private StringBuilder text = new StringBuilder();

	// DataSet for returning the parsed data, created when the document starts
	private NavigationDataSet navigationDataSet = null;

	// ===========================================================
	// Methods - Overriden to capture only specific parts of the input
	// =========================================================== 

	public NavigationDataSet getParsedData() {
		return this.navigationDataSet;
	}

	@Override
	public void startDocument() throws SAXException {
		this.navigationDataSet = new NavigationDataSet();
	}

	@Override
	public void endDocument() throws SAXException {
		// Nothing to do
	}

	/** Gets be called on opening tags like:
	 * <tag>
	 * Can provide attribute(s), when xml was like:
	 * <tag attribute="attributeValue">*/
	@Override
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {
		// Tags are matched on localName only, so the parser has to report local names; qName is
		// never read.
		if (localName.equals("kml")) {
		} else if (localName.equals("Placemark")) {
			/* 
			 * A new item has been found, create a new one object.
			 * Note: Fields of item, which are not set automatically are null
			 */ 
			this.navigationDataSet.setCurrentPlacemark(new Placemark());
		} else if (localName.equals("name")) {
			this.text.setLength(0);
			this.in_nametag = true;
		} else if (localName.equals("address")) {
			this.text.setLength(0);
			this.in_addresstag = true;
		} else if (localName.equals("coordinates")) {
			this.text.setLength(0);
			this.in_coordinatestag = true;
		}
	}

	/** Gets be called on closing tags like:
	 * </tag> */
	@Override
	public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
		if (localName.equals("kml")) {
		} else if (localName.equals("Placemark")) {
			// A item was successfully parsed, so add it to the DataSet
			if(("Route").equals(this.navigationDataSet.getCurrentPlacemark().getName())){
				this.navigationDataSet.setRoutePlacemark(this.navigationDataSet.getCurrentPlacemark());
			}else{
				this.navigationDataSet.addCurrentPlacemark();
			}
		} else if (localName.equals("name")) {
			this.in_nametag = false;
		} else if (localName.equals("address")) {
			this.in_addresstag = false;
		} else if (localName.equals("coordinates")) {
			this.in_coordinatestag = false;
		}
	}

	/** Gets be called on the following structure:
	 * <tag>characters</tag> */
	@Override
	public void characters(char ch[], int start, int length) {
		// SAX may deliver one text node in several calls. The chunks are collected, and each call
		// stores the text gathered so far.
		this.text.append(ch, start, length);
		String data = this.text.toString();
		if(this.in_nametag) {		
			// Text can arrive before any Placemark element has started, so a placemark is created
			// on demand rather than dereferencing null.
			if(this.navigationDataSet.getCurrentPlacemark() == null){
				this.navigationDataSet.setCurrentPlacemark(new Placemark());
			}
			this.navigationDataSet.getCurrentPlacemark().setName(data);
		} else if(this.in_addresstag) {		
			if(this.navigationDataSet.getCurrentPlacemark() == null){
				this.navigationDataSet.setCurrentPlacemark(new Placemark());
			}
			this.navigationDataSet.getCurrentPlacemark().setAddress(data);	
		}else if(this.in_coordinatestag) {
			if(this.navigationDataSet.getCurrentPlacemark() == null){
				this.navigationDataSet.setCurrentPlacemark(new Placemark());
			}
			this.navigationDataSet.getCurrentPlacemark().setCoordinates(data);
			if(data != null){
				String[] geoarray = data.split(",");
				// The split needs at least two parts (lon,lat[,alt]). "116.3,39.9,0" gives
				// longitude "116.3" and latitude "39.9", and so does a two-part "116.3,39.9".
				if(geoarray.length >= 2){
					this.navigationDataSet.getCurrentPlacemark().setLongitude(geoarray[0]);
					this.navigationDataSet.getCurrentPlacemark().setLatitude(geoarray[1]);
				}
			}
		}
	}
}
