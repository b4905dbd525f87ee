/*
 * Holds one branch of a quest: its id, display name, auto-start and mandatory flags, the id of the
 * object it starts at, and its objects keyed by object id. Model keeps branches by id and, when
 * saving, sorts them with compareTo and writes each field under the branch's own section.
 */
package be.galribex.questcreator.model;

import be.galribex.questcreator.model.object.QObject;

import java.util.HashMap;
import java.util.Map;

public class Branch implements Comparable<Branch> {

	private String id;
	private String name;
	private boolean autoStart;
	private boolean mandatory;
	private String startObjectId;
	/**
	 * Keyed by each object's own id, so setObject replaces any object already stored under the
	 * same id.
	 */
	private Map<String, QObject> objects = new HashMap<>();
	
	public Branch(String id) {
		this(id, null, false, false, null);
	}
	
	public Branch(String id, String name, boolean autoStart, boolean mandatory, String startObjectId) {
		this.id = id;
		this.name = name;
		this.autoStart = autoStart;
		this.mandatory = mandatory;
		this.startObjectId = startObjectId;
	}
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public boolean isAutoStart() {
		return autoStart;
	}
	public void setAutoStart(boolean autoStart) {
		this.autoStart = autoStart;
	}
	public boolean isMandatory() {
		return mandatory;
	}
	public void setMandatory(boolean mandatory) {
		this.mandatory = mandatory;
	}
	public String getStartObjectId() {
		return startObjectId;
	}
	public void setStartObjectId(String startObjectId) {
		this.startObjectId = startObjectId;
	}
	
	public Map<String, QObject> getObjects() {
		return objects;
	}
	public QObject getObject(String objectId) {
		return objects.get(objectId);
	}
	public void setObject(QObject object) {
		objects.put(object.getId(), object);
	}
	
	@Override
	public int compareTo(Branch other) {
		// Case-insensitive id order, so "b" sorts after "A"; a null id on either side throws.
		return id.compareToIgnoreCase(other.id);
	}
}
