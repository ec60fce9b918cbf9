/*
 * Converts server XML responses into model objects using KXmlParser pull parsing. Every public
 * method turns its string into a UTF-8 reader and checks the root element with require. It then
 * walks the child elements with nested nextTag loops; nextText leaves the parser on each leaf's
 * end tag, so those loops stay aligned. Results are written to the SharedData or
 * TortevelProperties singletons before the listener is told, through parsingFinished on success or
 * parsingError on a caught exception. Most methods collect their objects into a Vector, though
 * parseGlobalDetailsXml and addFavXml store values one at a time.
 */
package com.tortevel.xml;

import com.tortevel.httpcalls.ParsingListener;
import com.tortevel.model.Category;
import com.tortevel.model.City;
import com.tortevel.model.DetailPart;
import com.tortevel.model.Details;
import com.tortevel.model.EmergencyOption;
import com.tortevel.model.EmergengyOneLiner;
import com.tortevel.model.Favorite;
import com.tortevel.model.GlobalDetails;
import com.tortevel.model.GlobalTwoLiner;
import com.tortevel.model.Map;
import com.tortevel.model.NewsFeed;
import com.tortevel.model.SharedData;
import com.tortevel.model.SpecialEvent;
import com.tortevel.model.State;
import com.tortevel.model.SubCategory;
import com.tortevel.utilities.TortevelProperties;

import hello.GlobalTwoLinerForm;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Vector;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Turns the XML strings returned by the server into model objects, stores them in SharedData (or
 * TortevelProperties) and then notifies the listener. Each method builds its own KXmlParser, so
 * one instance can parse several responses in a row.
 */
public class StateXMLParsing {
	
	/**
	 * Receives the completion and error callbacks and may be null; in that case parsed data is
	 * still stored in the singletons but nobody is notified.
	 */
	ParsingListener listener;
	
	public StateXMLParsing(ParsingListener listener){
		this.listener = listener;
	}	
	
	/**
	 * Reads the states response, whose root holds update, count and state children in any order;
	 * only state elements become model objects, all kept in one Vector. This method catches only
	 * IOException. An XmlPullParserException from require or nextTag, or a NumberFormatException
	 * from parseInt, therefore leaves the method without either listener callback.
	 */
	public void parseXml(String xmlString) throws XmlPullParserException{		
		try {
			
			KXmlParser kxmlParser = new KXmlParser(); 
			// Encoding the string to UTF-8 bytes and decoding them with the same charset gives the
			// parser a Reader over the same characters; an UnsupportedEncodingException from
			// either step is an IOException and lands in the catch below.
			InputStreamReader stringReader = new InputStreamReader(new ByteArrayInputStream(xmlString.getBytes("utf-8")), "utf-8");
			kxmlParser.setInput(stringReader);
			kxmlParser.nextTag(); //start
			kxmlParser.require(KXmlParser.START_TAG, null, "states");
			Vector states = new Vector();
			// Every loop of this shape depends on nextTag returning START_TAG for each child and
			// END_TAG once the parent closes. The loop therefore stops exactly on the parent's
			// closing tag, and the enclosing loop resumes at the next sibling. nextTag throws if
			// it meets non-whitespace text between tags.
			while(kxmlParser.nextTag() == KXmlParser.START_TAG){				
				
				// The update element holds per-platform blocks; only j2me is read, and its values
				// go to TortevelProperties rather than SharedData.
				if(kxmlParser.getName().equals("update")){
					while(kxmlParser.nextTag() == KXmlParser.START_TAG){
						if(kxmlParser.getName().equals("j2me")){
							while(kxmlParser.nextTag() == KXmlParser.START_TAG){
								if(kxmlParser.getName().equals("available")){
									// Example: <available>1</available> stores the int 1; a
									// non-numeric value throws NumberFormatException, which this
									// method does not catch.
									TortevelProperties.getInstance().setUpdateAvailable(Integer.parseInt(kxmlParser.nextText()));									
								}else if(kxmlParser.getName().equals("version")){
									TortevelProperties.getInstance().setUpdatedVersionNo(kxmlParser.nextText());
								}else if(kxmlParser.getName().equals("url")){
									TortevelProperties.getInstance().setUpdatedVersionUrl(kxmlParser.nextText());	
								}								
							}
						}else{
							// skipSubTree moves past the whole non-j2me block, nested elements
							// included, leaving the parser on its end tag so the next nextTag
							// reaches the following sibling.
							kxmlParser.skipSubTree();
						}
					}
				}else if(kxmlParser.getName().equals("count")){
					// The count value is only printed; the stored states come from the state
					// elements themselves, not from this number.
					System.out.println("Count is :: "+ kxmlParser.nextText());
				}else if(kxmlParser.getName().equals("state")){
					State state = new State();
					// Children of a state are matched by name: st_id and name fill plain fields,
					// while SpecialEvent and cities each open a nested list.
					while(kxmlParser.nextTag() == KXmlParser.START_TAG){
						if(kxmlParser.getName().equals("st_id")){
							state.setStateId(kxmlParser.nextText());
						}else if(kxmlParser.getName().equals("name")){
							state.setStateName(kxmlParser.nextText());
						}else if(kxmlParser.getName().equals("SpecialEvent")){
							Vector specialEvents = new Vector();
							while(kxmlParser.nextTag() == KXmlParser.START_TAG){
								// Every child of SpecialEvent must be soption; any other name
								// makes require throw, and here that exception propagates out of
								// parseXml.
								kxmlParser.require(KXmlParser.START_TAG, null, "soption");
								SpecialEvent event = new SpecialEvent();
								while(kxmlParser.nextTag() == KXmlParser.START_TAG){
									if(kxmlParser.getName().equals("EventName")){
										event.setEventName(kxmlParser.nextText());
									}else if(kxmlParser.getName().equals("EventID")){
										event.setEventId(kxmlParser.nextText());
									}else if(kxmlParser.getName().equals("HasSubOptions")){
										// HasSubOptions must be an integer string such as 1;
										// parseInt throws on anything else.
										event.setHasSubOptions(Integer.parseInt(kxmlParser.nextText()));
									}else if(kxmlParser.getName().equals("Icon1")){
										event.setIcon1(kxmlParser.nextText());
									}else if(kxmlParser.getName().equals("Icon2")){
										event.setIcon2(kxmlParser.nextText());
									}else if(kxmlParser.getName().equals("Icon3")){
										event.setIcon3(kxmlParser.nextText());
									}
								}		
								// The event is added once its inner loop stops on the soption end
								// tag, so an soption with no recognised children is still added
								// with its fields unset.
								specialEvents.addElement(event);
							}
							// A state with no SpecialEvent element never reaches this setter, so
							// that field keeps its initial value.
							state.setSpecialEvents(specialEvents);
						}else if(kxmlParser.getName().equals("cities")){
							Vector cities = new Vector();
							while(kxmlParser.nextTag() == KXmlParser.START_TAG){
								// As with soption, each child of cities must be named city or
								// require throws.
								kxmlParser.require(KXmlParser.START_TAG, null, "city");
								City city = new City();
								while(kxmlParser.nextTag() == KXmlParser.START_TAG){
									if(kxmlParser.getName().equals("cid")){
										city.setCityId(kxmlParser.nextText());
									}else if(kxmlParser.getName().equals("name")){
										city.setCityName(kxmlParser.nextText());
									}
								}	
								cities.addElement(city);
							}		
							state.setCities(cities);
						}
					
					}					
					// States are appended in document order.
					states.addElement(state);
				}				
			}
			// Reached only after the root's end tag, so a response that fails partway never calls
			// setStates.
			SharedData.getInstance().setStates(states);
			parsingFinished();
		}catch(IOException ex){
			// getMessage may return null, and that null is passed to the listener unchanged.
			parsingError(ex.getMessage());
			ex.printStackTrace();
		}		
	}
	
	// parse specialEvents
	public void parseSpecialEventXml(String xmlString){
		try{
			KXmlParser kxmlParser = new KXmlParser(); 
			InputStreamReader stringReader = new InputStreamReader(new ByteArrayInputStream(xmlString.getBytes("utf-8")), "utf-8");
			kxmlParser.setInput(stringReader);
			kxmlParser.nextTag(); //start
			kxmlParser.require(KXmlParser.START_TAG, null, "SpecialEvent");
			
			Vector specialEventTags = new Vector();
			while(kxmlParser.nextTag() == KXmlParser.START_TAG){
				kxmlParser.require(KXmlParser.START_TAG, null, "soption");
				SpecialEvent event = new SpecialEvent();
				while(kxmlParser.nextTag() == KXmlParser.START_TAG){
					if(kxmlParser.getName().equals("EventName")){
						event.setEventName(kxmlParser.nextText());
					}else if(kxmlParser.getName().equals("EventID")){
						event.setEventId(kxmlParser.nextText());
					}else if(kxmlParser.getName().equals("HasSubOptions")){
						event.setHasSubOptions(Integer.parseInt(kxmlParser.nextText()));
					}else if(kxmlParser.getName().equals("Icon1")){
						event.setIcon1(kxmlParser.nextText());
					}else if(kxmlParser.getName().equals("Icon2")){
						event.setIcon2(kxmlParser.nextText());
					}else if(kxmlParser.getName().equals("Icon3")){
						event.setIcon3(kxmlParser.nextText());
					}
				}
				// Confirms the inner loop stopped on the closing soption tag before the event is
				// kept.
				kxmlParser.require(KXmlParser.END_TAG, null, "soption");
				specialEventTags.addElement(event);
			}			
			// Writes the same SharedData slot as parseSpecialTwoLinerXml, so whichever of the two
			// ran last determines the stored sub-options.
			SharedData.getInstance().setSubOptions(specialEventTags);
			parsingFinished();
		}catch(Exception ex){
			parsingError(ex.getMessage());
			ex.printStackTrace();
		}
	}
	
	// parse special two liners
	public void parseSpecialTwoLinerXml(String xmlString){
		try{
			KXmlParser kxmlParser = new KXmlParser(); 
			InputStreamReader stringReader = new InputStreamReader(new ByteArrayInputStream(xmlString.getBytes("utf-8")), "utf-8");
			kxmlParser.setInput(stringReader);
			kxmlParser.nextTag(); //start
			kxmlParser.require(KXmlParser.START_TAG, null, "SpecialEvent");
			
			Vector specialEventTags = new Vector();
			while(kxmlParser.nextTag() == KXmlParser.START_TAG){				
				if(kxmlParser.getName().equals("count")){
					// Reading the count text also moves the parser onto the count end tag; without
					// that, the next nextTag would not reach the following sibling.
					kxmlParser.nextText();
				}
				else{
					kxmlParser.require(KXmlParser.START_TAG, null, "soption");
					SpecialEvent event = new SpecialEvent();
					while(kxmlParser.nextTag() == KXmlParser.START_TAG){
						if(kxmlParser.getName().equals("EventName")){
							event.setEventName(kxmlParser.nextText());
						}else if(kxmlParser.getName().equals("EventID")){
							event.setEventId(kxmlParser.nextText());
						}else if(kxmlParser.getName().equals("HasSubOptions")){
							event.setHasSubOptions(Integer.parseInt(kxmlParser.nextText()));
						}else if(kxmlParser.getName().equals("Icon1")){
							event.setIcon1(kxmlParser.nextText());
						}else if(kxmlParser.getName().equals("Icon2")){
							event.setIcon2(kxmlParser.nextText());
						}else if(kxmlParser.getName().equals("Icon3")){
							event.setIcon3(kxmlParser.nextText());
						}
					}	
					kxmlParser.require(KXmlParser.END_TAG, null, "soption");
					specialEventTags.addElement(event);
				}
			}					
			SharedData.getInstance().setSubOptions(specialEventTags);
			parsingFinished();
		}catch(Exception ex){
			parsingError(ex.getMessage());
			ex.printStackTrace();
		}
	}
		
	// parse special detail
	public void parseSpecialDetailXml(String xmlString){
		// Expects a SpecialEvent root whose first child element is Details, and reads only that
		// Details element; nothing after Details closes is examined. Its contents fill one Details
		// object holding a DetailPart list, an optional Map and several text fields.
		try{
			KXmlParser kxmlParser = new KXmlParser(); 
			InputStreamReader stringReader = new InputStreamReader(new ByteArrayInputStream(xmlString.getBytes("utf-8")), "utf-8");
			kxmlParser.setInput(stringReader);
			kxmlParser.nextTag(); //start
			kxmlParser.require(KXmlParser.START_TAG, null, "SpecialEvent");
			// This second nextTag steps from the root into its first child; if the root has no
			// child element, nextTag returns END_TAG and require throws.
			kxmlParser.nextTag(); //start
			kxmlParser.require(KXmlParser.START_TAG, null, "Details");			
			//parsing all details
			Details details = new Details();
			Vector detailPartTags = new Vector();
			while(kxmlParser.nextTag() == KXmlParser.START_TAG){
				// DetailPart elements may repeat and are collected in order. The other names fill
				// single fields; if one repeats, its setter is called again with the later text.
				if(kxmlParser.getName().equals("DetailPart")){
					DetailPart part = new DetailPart();
					while(kxmlParser.nextTag() == KXmlParser.START_TAG){
						if(kxmlParser.getName().equals("twoliner")){
							part.setTwoLiner(kxmlParser.nextText());	
						}else if(kxmlParser.getName().equals("Title")){
							part.setTitle(kxmlParser.nextText());	
						}else if(kxmlParser.getName().equals("Data")){
							part.setData(kxmlParser.nextText());
						}
					}
					detailPartTags.addElement(part);
				}else if(kxmlParser.getName().equals("Contact")){
					details.setContact(kxmlParser.nextText());
				}else if(kxmlParser.getName().equals("Icon1")){
					details.setIcon1(kxmlParser.nextText());
				}else if(kxmlParser.getName().equals("Icon2")){
					details.setIcon2(kxmlParser.nextText());
				}else if(kxmlParser.getName().equals("Icon3")){
					details.setIcon3(kxmlParser.nextText());
				}else if(kxmlParser.getName().equals("Map")){
					// A new Map is made for each Map element, and Longitude and Latitude are
					// stored as the raw text, with no numeric parsing here.
					Map map = new Map();
					
					while(kxmlParser.nextTag() == KXmlParser.START_TAG){
						if(kxmlParser.getName().equals("Longitude")){
							map.setLongitude(kxmlParser.nextText());
						}else if(kxmlParser.getName().equals("Latitude")){
							map.setLatitude(kxmlParser.nextText());
						}
					}
					details.setMap(map);
				}
				else if(kxmlParser.getName().equals("mp3")){
					details.setMp3(kxmlParser.nextText());
				}
				else if(kxmlParser.getName().equals("avi")){
					details.setAvi(kxmlParser.nextText());
				}
				else if(kxmlParser.getName().equals("aviurl")){
					details.setAviUrl(kxmlParser.nextText());
				}
					
			}
			// The DetailPart vector is set even when empty, so a successful parse always gives
			// Details a list.
			details.setDetailParts(detailPartTags);
			// The loop ended on an end tag; this confirms that tag closes Details.
			kxmlParser.require(KXmlParser.END_TAG, null, "Details");			
			SharedData.getInstance().setDetails(details);
			parsingFinished();
		}catch(Exception ex){
			parsingError(ex.getMessage());
			ex.printStackTrace();
		}
	}
	
	
	/**
	 * Reads the categories response: count is skipped, and each category has cat_id, name and an
	 * optional subcats list. Each subcat carries its own cat_id, read separately from the parent
	 * category's.
	 */
	public void parseCategoriesXml(String xmlString){
		try{			

			KXmlParser kxmlParser = new KXmlParser(); 
			InputStreamReader stringReader = new InputStreamReader(new ByteArrayInputStream(xmlString.getBytes("utf-8")), "utf-8");
			kxmlParser.setInput(stringReader);
			kxmlParser.nextTag(); //start
			Vector categories = new Vector();
			
			kxmlParser.require(KXmlParser.START_TAG, null, "categories");
			while(kxmlParser.nextTag() == KXmlParser.START_TAG){
				if(kxmlParser.getName().equals("count")){
					kxmlParser.nextText();
				}else{
					kxmlParser.require(KXmlParser.START_TAG, null, "category");				
					Category category = new Category();				
					while(kxmlParser.nextTag() == KXmlParser.START_TAG){
						if(kxmlParser.getName().equals("cat_id")){
							category.setCategoryId(kxmlParser.nextText());
						}else if(kxmlParser.getName().equals("name")){
							category.setCategoryName(kxmlParser.nextText());
						}else if(kxmlParser.getName().equals("subcats")){
							Vector subCategories = new Vector();
							while(kxmlParser.nextTag() == KXmlParser.START_TAG){
								// Only subcat children become SubCategory objects, added in
								// document order.
								if(kxmlParser.getName().equals("subcat")){
									SubCategory subCategory = new SubCategory();
									while(kxmlParser.nextTag() == KXmlParser.START_TAG){
										if(kxmlParser.getName().equals("id")){
											subCategory.setSubCategoryId(kxmlParser.nextText());
										}else if(kxmlParser.getName().equals("cat_id")){
											subCategory.setCategoryId(kxmlParser.nextText());
										}else if(kxmlParser.getName().equals("name")){
											subCategory.setSubCategoryName(kxmlParser.nextText());
										}	
									}
									subCategories.addElement(subCategory);
								}
							}
							category.setSubCategories(subCategories);
						}
					}
					categories.addElement(category);
				}
			}			
			// setCategories runs before the closing-tag check on the next line, whereas the
			// emergency, favourite and news parsers check the closing tag first.
			SharedData.getInstance().setCategories(categories);			
			kxmlParser.require(KXmlParser.END_TAG, null, "categories");
			parsingFinished();
						
		} catch (Exception ex) {
			parsingError(ex.getMessage());
			ex.printStackTrace();
		}
	}
	
	/**
	 * Reads globalevents: a count element stored as an int, plus details elements that each become
	 * a GlobalTwoLiner with id and Twoliner text.
	 */
	public void parseGlobalTwoLInerXml(String xmlString){
		try{
			KXmlParser kxmlParser = new KXmlParser(); 
			InputStreamReader stringReader = new InputStreamReader(new ByteArrayInputStream(xmlString.getBytes("utf-8")), "utf-8");
			kxmlParser.setInput(stringReader);
			kxmlParser.nextTag(); //start
			// New items are appended to the vector returned by
			// GlobalTwoLinerForm.getTwoLinerVector() rather than to a fresh one. Anything it
			// already holds stays ahead of them, and that same vector is then passed to
			// setGlobalTwoLiners.
			Vector twoLiners = GlobalTwoLinerForm.getTwoLinerVector();
			kxmlParser.require(KXmlParser.START_TAG, null, "globalevents");
			while(kxmlParser.nextTag() == KXmlParser.START_TAG){
				if(kxmlParser.getName().equals("count")){
					String count = kxmlParser.nextText();
					// Example: <count>25</count> stores 25 whatever number of details elements
					// follows; non-numeric text throws NumberFormatException, which the catch
					// below reports.
					SharedData.getInstance().setGlobalTwoLinerCount(Integer.parseInt(count));
				}else{
					kxmlParser.require(KXmlParser.START_TAG, null, "details");
					GlobalTwoLiner event = new GlobalTwoLiner();
					while(kxmlParser.nextTag() == KXmlParser.START_TAG){
						if(kxmlParser.getName().equals("id")){
							event.setId(kxmlParser.nextText());
						}else if(kxmlParser.getName().equals("Twoliner")){
							event.setTwoLiner(kxmlParser.nextText());
						}
					}	
					twoLiners.addElement(event);
					
				}
			}					
			SharedData.getInstance().setGlobalTwoLiners(twoLiners);
			kxmlParser.require(KXmlParser.END_TAG, null, "globalevents");
			parsingFinished();
		}catch(Exception ex){
			parsingError(ex.getMessage());
			ex.printStackTrace();
		}
	}
	
	/**
	 * Reads Globaleventsdetails, skipping count and building one GlobalDetails per details
	 * element. Each one goes to setGlobalDetails as soon as it closes, so several elements mean
	 * several calls in document order, and none means no call.
	 */
	public void parseGlobalDetailsXml(String xmlString){
		try{
			KXmlParser kxmlParser = new KXmlParser(); 
			InputStreamReader stringReader = new InputStreamReader(new ByteArrayInputStream(xmlString.getBytes("utf-8")), "utf-8");
			kxmlParser.setInput(stringReader);
			kxmlParser.nextTag(); //start
			kxmlParser.require(KXmlParser.START_TAG, null, "Globaleventsdetails");			
			while(kxmlParser.nextTag() == KXmlParser.START_TAG){
				if(kxmlParser.getName().equals("count")){
					kxmlParser.nextText();
				}else{
					kxmlParser.require(KXmlParser.START_TAG, null, "details");
					GlobalDetails event = new GlobalDetails();
					while(kxmlParser.nextTag() == KXmlParser.START_TAG){
						if(kxmlParser.getName().equals("id")){
							event.setId(kxmlParser.nextText());
						}else if(kxmlParser.getName().equals("name")){
							event.setName(kxmlParser.nextText());
						}else if(kxmlParser.getName().equals("twoliner")){
							event.setTwoliner(kxmlParser.nextText());
						}else if(kxmlParser.getName().equals("evcomname")){
							event.setEvcomname(kxmlParser.nextText());
						}else if(kxmlParser.getName().equals("address")){
							event.setAddress(kxmlParser.nextText());
						}else if(kxmlParser.getName().equals("contactno")){
							event.setContactNo(kxmlParser.nextText());
						}else if(kxmlParser.getName().equals("starttime")){
							event.setStartTime(kxmlParser.nextText());
						}else if(kxmlParser.getName().equals("endtime")){
							event.setEndTime(kxmlParser.nextText());
						}else if(kxmlParser.getName().equals("description")){
							event.setDiscription(kxmlParser.nextText());
						}else if(kxmlParser.getName().equals("extrainfo")){
							event.setExtraInfo(kxmlParser.nextText());
						}else if(kxmlParser.getName().equals("Map")){
							Map map = new Map();
							while(kxmlParser.nextTag() == KXmlParser.START_TAG){
								if(kxmlParser.getName().equals("Longitude")){
									map.setLongitude(kxmlParser.nextText());
								}else if(kxmlParser.getName().equals("Latitude")){
									map.setLatitude(kxmlParser.nextText());
								}
							}
							event.setMap(map);
						}
					}	
					// Inside the loop, so no list is built; each details element is handed over as
					// soon as its end tag is reached.
					SharedData.getInstance().setGlobalDetails(event);
				}
			}					
			kxmlParser.require(KXmlParser.END_TAG, null, "Globaleventsdetails");
			parsingFinished();
		}catch(Exception ex){
			parsingError(ex.getMessage());			
			ex.printStackTrace();
		}
	}
	
	/**
	 * Reads the emergency options response: count is skipped and every other child must be cats.
	 * Each cats holds cat elements with id and name, and options from all cats blocks go into one
	 * vector.
	 */
	public void parseEmergengyXml(String xmlString){
		try{
			KXmlParser kxmlParser = new KXmlParser(); 
			InputStreamReader stringReader = new InputStreamReader(new ByteArrayInputStream(xmlString.getBytes("utf-8")), "utf-8");
			Vector emergencyOptions = new Vector();			
			kxmlParser.setInput(stringReader);
			kxmlParser.nextTag(); //start
			kxmlParser.require(KXmlParser.START_TAG, null, "emergency");			
			while(kxmlParser.nextTag() == KXmlParser.START_TAG){
				if(kxmlParser.getName().equals("count")){
					kxmlParser.nextText();
				}
				else{
					// A root child that is neither count nor cats makes require throw, which the
					// catch reports through parsingError.
					kxmlParser.require(KXmlParser.START_TAG, null, "cats");
					while(kxmlParser.nextTag() == KXmlParser.START_TAG){										
						if(kxmlParser.getName().equals("cat")){
							EmergencyOption option = new EmergencyOption();
							while(kxmlParser.nextTag() == KXmlParser.START_TAG){
								if(kxmlParser.getName().equals("id")){
									option.setId(kxmlParser.nextText());
								}else if(kxmlParser.getName().equals("name")){
									option.setName(kxmlParser.nextText());
								}						
							}					
							emergencyOptions.addElement(option);
						}
					}					
				}
			}		
			// Checked before setEmergencyOptions, so SharedData changes only when the root closes
			// as expected.
			kxmlParser.require(KXmlParser.END_TAG, null, "emergency");		
			SharedData.getInstance().setEmergencyOptions(emergencyOptions);
			parsingFinished();
		}catch(Exception ex){
			ex.printStackTrace();
			parsingError(ex.getMessage());
		}
	}
	
	/**
	 * Reads details entries into EmergengyOneLiner objects with id, twoliner, name, address,
	 * contactno and description; count is skipped. The root name emergency is shared with
	 * parseEmergengyXml, so the caller must pick the right parser for each response.
	 */
	public void parseEmergencyTwoLinerXml(String xmlString){
		try{
			KXmlParser kxmlParser = new KXmlParser(); 
			InputStreamReader stringReader = new InputStreamReader(new ByteArrayInputStream(xmlString.getBytes("utf-8")), "utf-8");
			kxmlParser.setInput(stringReader);
			kxmlParser.nextTag(); //start
			Vector oneLiners = new Vector();
			kxmlParser.require(KXmlParser.START_TAG, null, "emergency");
			while(kxmlParser.nextTag() == KXmlParser.START_TAG){				
				if(kxmlParser.getName().equals("count")){
					kxmlParser.nextText();
				}else if(kxmlParser.getName().equals("details")){
					EmergengyOneLiner oneLiner = new EmergengyOneLiner();
					while(kxmlParser.nextTag() == KXmlParser.START_TAG){
						if(kxmlParser.getName().equals("id")){
							oneLiner.setId(kxmlParser.nextText());	
						}else if(kxmlParser.getName().equals("twoliner")){
							oneLiner.setTwoLiner(kxmlParser.nextText());	
						}else if(kxmlParser.getName().equals("name")){
							oneLiner.setName(kxmlParser.nextText());
						}else if(kxmlParser.getName().equals("address")){
							oneLiner.setAddress(kxmlParser.nextText());
						}else if(kxmlParser.getName().equals("contactno")){
							oneLiner.setContactNo(kxmlParser.nextText());
						}else if(kxmlParser.getName().equals("description")){
							oneLiner.setDescription(kxmlParser.nextText());
						}
					}					
					oneLiners.addElement(oneLiner);
				}				
			}			
			kxmlParser.require(KXmlParser.END_TAG, null, "emergency");
			// Stored only after the closing check above succeeds; an empty response still stores
			// an empty vector.
			SharedData.getInstance().setEmergencyOneLiners(oneLiners);
			parsingFinished();
		}catch(Exception ex){
			ex.printStackTrace();
			parsingError(ex.getMessage());
		}
	}	
	
	/**
	 * Reads a Result root and stores its count as an int through setAddFavCount. If no count
	 * element is present, the setter is not called, but parsingFinished still runs.
	 */
	public void addFavXml(String xmlString){
		try{
			KXmlParser kxmlParser = new KXmlParser(); 
			InputStreamReader stringReader = new InputStreamReader(new ByteArrayInputStream(xmlString.getBytes("utf-8")), "utf-8");
			kxmlParser.setInput(stringReader);
			kxmlParser.nextTag(); //start
			kxmlParser.require(KXmlParser.START_TAG, null, "Result");			
			while(kxmlParser.nextTag() == KXmlParser.START_TAG){
				if(kxmlParser.getName().equals("count")){
					// Example: <count>1</count> stores 1; non-numeric text throws and goes to
					// parsingError.
					int count = Integer.parseInt(kxmlParser.nextText());	
					SharedData.getInstance().setAddFavCount(count);
				}				
			}			
			kxmlParser.require(KXmlParser.END_TAG, null, "Result");
			parsingFinished();
		}catch(Exception ex){
			ex.printStackTrace();
			parsingError(ex.getMessage());
		}
	
	}
	
	/**
	 * Reads Userfavourite, skipping count and turning each details element into a Favorite from
	 * Eventtype, state_id, id and twoliner, kept in document order.
	 */
	public void parseGetFavXml(String xmlString){
		try{
			KXmlParser kxmlParser = new KXmlParser(); 
			InputStreamReader stringReader = new InputStreamReader(new ByteArrayInputStream(xmlString.getBytes("utf-8")), "utf-8");
			kxmlParser.setInput(stringReader);
			kxmlParser.nextTag(); //start
			kxmlParser.require(KXmlParser.START_TAG, null, "Userfavourite");
			Vector favourites = new Vector();
			while(kxmlParser.nextTag() == KXmlParser.START_TAG){				
				if(kxmlParser.getName().equals("count")){
					kxmlParser.nextText();
				}else if(kxmlParser.getName().equals("details")){
					Favorite favorite = new Favorite();
					while(kxmlParser.nextTag() == KXmlParser.START_TAG){
						if(kxmlParser.getName().equals("Eventtype")){
							favorite.setEventType(kxmlParser.nextText());	
						}else if(kxmlParser.getName().equals("state_id")){
							favorite.setStateId(kxmlParser.nextText());	
						}else if(kxmlParser.getName().equals("id")){
							favorite.setId(kxmlParser.nextText());
						}else if(kxmlParser.getName().equals("twoliner")){
							favorite.setTwoLiner(kxmlParser.nextText());
						}
					}			
					favourites.addElement(favorite);
				}				
			}			
			kxmlParser.require(KXmlParser.END_TAG, null, "Userfavourite");
			SharedData.getInstance().setFavourites(favourites);
			parsingFinished();
		}catch(Exception ex){
			ex.printStackTrace();
			parsingError(ex.getMessage());
		}
	}
	
	/**
	 * Reads a Channel root of news elements; each element's title, description and pubdate are
	 * stored as plain strings, with pubdate not parsed as a date. Its catch only informs the
	 * listener and prints no stack trace.
	 */
	public void parseNewsXml(String xmlString){
		try{
			KXmlParser kxmlParser = new KXmlParser(); 
			InputStreamReader stringReader = new InputStreamReader(new ByteArrayInputStream(xmlString.getBytes("utf-8")), "utf-8");
			kxmlParser.setInput(stringReader);
			kxmlParser.nextTag(); //start
			kxmlParser.require(KXmlParser.START_TAG, null, "Channel");
			Vector newsFeeds = new Vector();
			while(kxmlParser.nextTag() == KXmlParser.START_TAG){				
				if(kxmlParser.getName().equals("news")){
					NewsFeed newsFeed = new NewsFeed();
					while(kxmlParser.nextTag() == KXmlParser.START_TAG){
						if(kxmlParser.getName().equals("title")){
							newsFeed.setTitle(kxmlParser.nextText());
						}else if(kxmlParser.getName().equals("description")){
							newsFeed.setDescription(kxmlParser.nextText());
						}else if(kxmlParser.getName().equals("pubdate")){
							newsFeed.setPubDate(kxmlParser.nextText());
						}
					}	
					newsFeeds.addElement(newsFeed);
				}				
			}			
			kxmlParser.require(KXmlParser.END_TAG, null, "Channel");
			SharedData.getInstance().setNewsFeeds(newsFeeds);
			parsingFinished();
		}catch(Exception ex){
			parsingError(ex.getMessage());
		}
	}
	
	/**
	 * Called only after SharedData or TortevelProperties has been updated, never from a catch
	 * block.
	 */
	private void parsingFinished(){
		if(listener != null){
			listener.onParsingFinished();
		}
	}
	
	/**
	 * Passes the message, which may be null, to onParsingError; with no listener the message goes
	 * nowhere from here, and only the caller's printStackTrace, where present, records the
	 * failure.
	 */
	private void parsingError(String error){
		if(listener != null){
			listener.onParsingError(error);
		}
	}
	
}
