/*
 * Holds a dialog's title, message and up to three optional buttons (positive, negative, neutral),
 * and converts it to and from JSON. toString writes only the fields that are present, and stores
 * each button as its own JSON text rather than as a nested object. buildResponseDialog reads that
 * same shape back and turns each button string into an ActionButton through buildActionButton.
 * Parsing never throws; any failure returns null, so callers must check for null.
 */
package com.lorrivia.host.drm;

import org.json.JSONException;
import org.json.JSONObject;

class ActionDialog {
	
	private final String title;
	private final String message;
	private final ActionButton posActionButton;
	private final ActionButton negActionButton;
	private final ActionButton neuActionButton;
	
	public ActionDialog(String title, String message) {
		this(title, message, null, null);
	}
	
	public ActionDialog(String title, String message, ActionButton actionButton) {
		this(title, message, actionButton, null);
	}
	
	public ActionDialog(String title, String message, ActionButton posActionButton, ActionButton negActionButton) {
		this(title, message, posActionButton, negActionButton, null);
	}
	
	/**
	 * Every argument may be null. The shorter constructors pass null for the buttons they leave
	 * out, and null fields are left out of the JSON.
	 */
	public ActionDialog(String title, String message, ActionButton posActionButton, ActionButton negActionButton, ActionButton nuActionButton) {
		this.title = title;
		this.message = message;
		this.posActionButton = posActionButton;
		this.negActionButton = negActionButton;
		this.neuActionButton = nuActionButton;
	}
	
	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @return the message
	 */
	public String getMessage() {
		return message;
	}

	/**
	 * @return the posActionButton
	 */
	public ActionButton getPosActionButton() {
		return posActionButton;
	}

	/**
	 * @return the negActionButton
	 */
	public ActionButton getNegActionButton() {
		return negActionButton;
	}

	/**
	 * @return the neuActionButton
	 */
	public ActionButton getNeuActionButton() {
		return neuActionButton;
	}

	//-------------------------Helpers-----------------------------------------
	
	private String toJSONString() throws JSONException {
		JSONObject root = new JSONObject();
		if(title!=null) 
			root.put("title", title);
		if(message!=null) 
			root.put("message", message);
		if(posActionButton!=null) 
			root.put("posActionButton", posActionButton.toString());
		if(negActionButton!=null) 
			root.put("negActionButton", negActionButton.toString());
		if(neuActionButton!=null) 
			root.put("neuActionButton", neuActionButton.toString());
		
		return root.toString();
	}
	
	@Override
	public String toString() {
		try {
			return toJSONString();
		} catch (JSONException e) {
			Logger.printStackTrace(e);
			// On a JSON error this falls back to Object's identity string, which
			// buildResponseDialog cannot parse and turns into null.
			return super.toString();
		}
	}
	
	public static ActionDialog buildResponseDialog(String responseJson) {
		try {
			JSONObject root = new JSONObject(responseJson);
			String title = null, message = null;
			ActionButton posActionButton = null;
			ActionButton negActionButton = null;
			ActionButton neuActionButton = null;
			
			if(root.has("title")) {
				title = root.getString("title");
			}
			if(root.has("message")) {
				message = root.getString("message");
			} else {
				// With no "message" key the title is used as the message, so {"title":"Hi"} gives
				// a dialog whose message is "Hi".
				message = title;
			}
			
			if(root.has("posActionButton")) {
				String buttonJson = root.getString("posActionButton");
				posActionButton = buildActionButton(buttonJson);
			}
			
			if(root.has("negActionButton")) {
				String buttonJson = root.getString("negActionButton");
				negActionButton = buildActionButton(buttonJson);
			}
			
			if(root.has("neuActionButton")) {
				String buttonJson = root.getString("neuActionButton");
				neuActionButton = buildActionButton(buttonJson);
			}
			
			// The title argument is always null here, so the parsed title reaches the dialog only
			// through the message fallback above.
			return new ActionDialog(
					null, message, posActionButton, negActionButton, neuActionButton);
		} catch(Exception e) {
			//Any failure yields null
			return null;
		}
	}
	
	public static ActionButton buildActionButton(String buttonJson) {
		try {
			JSONObject root = new JSONObject(buttonJson);
			String label=null, action=null;
			if(root.has("label")) {
				label = root.getString("label");
			}			
			if(root.has("action")) {
				action = root.getString("action");
			}
			// A button needs a label or an action; "{}" gives null, so that slot stays empty
			// instead of holding a blank button.
			if(label==null && action==null)
				return null;
			
			return new ActionButton(label, action);
		} catch(Exception e) {
			//Any failure yields null
			return null;
		}
	}
	
	/**
	 * Immutable label/action pair, either of which may be null; serialized with only its non-null
	 * fields.
	 */
	public static class ActionButton {
		private final String label;
		private final String action;
		
		public ActionButton(String label, String action) {
			this.label = label;
			this.action = action;
		}
		
		public String getLabel() {
			return this.label;
		}
		
		public String getAction() {
			return this.action;
		}

		//-------------------------Helpers-----------------------------------------
		
		private String toJSONString() throws JSONException {
			JSONObject root = new JSONObject();
			if(label!=null) 
				root.put("label", label);
			if(action!=null) 
				root.put("action", action);
			return root.toString();
		}
		
		@Override
		public String toString() {
			try {
				return toJSONString();
			} catch (JSONException e) {
				Logger.printStackTrace(e);
				return super.toString();
			}
		}
	}
}
