/*
 * Backs a form whose inputs are seeded from this bean's properties and whose submit action checks
 * the posted request parameters before copying them into those properties. submit reads the
 * servlet request from the current FacesContext and gathers every failed check into one
 * ValidationException. On any failure it stores that exception as a request attribute and leaves
 * the fields untouched. On success it overwrites the fields, bumps the revision and sets a
 * redirect URL on the shared ViewRendererSettings, so the view handler, not the returned outcome,
 * moves the user on.
 */
package com.melrivel.example;

import com.melrivel.faces.DecoratorViewHandler;
import com.melrivel.faces.ViewRendererSettings;
import com.melrivel.html.models.TextValuePair;
import com.melrivel.validation.RequestHelper;
import com.melrivel.validation.ValidationException;
import com.melrivel.validation.ValidationHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;

/**
 * The session bean behind form.jsp: its properties feed the tags, and submit validates the posted
 * fields and saves them.
 */
public class ExampleBean {

	private String name = "Ada Lovelace";
	private String phone = "5551234567";
	private String zip = "10115";
	private boolean subscribed = true;
	/**
	 * Defaults to the moment the bean is constructed, including its time of day.
	 */
	private Date birthDate = new Date();
	private Date meetingTime;
	private String favoriteChoice = "green";
	private Collection assignedChoices = new ArrayList();
	private Collection checkedChoices = new ArrayList();
	/**
	 * Counts saved submits from 1; each valid submit stores the posted revision plus one.
	 */
	private Integer revision = new Integer(1);
	private String origin;

	public ExampleBean() {
		// Only hour and minute are overwritten, so the date and seconds stay those of
		// construction: a bean built at 09:30:12 gets a meeting time of 14:05:12 on the same day.
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, 14);
		calendar.set(Calendar.MINUTE, 5);
		meetingTime = calendar.getTime();
		// Both defaults are values that getChoices offers, so the tags can find them among the
		// items.
		assignedChoices.add("red");
		checkedChoices.add("blue");
	}

	/**
	 * The choices offered by the select, availableAssigned and checkboxArray tags.
	 */
	public List getChoices() {
		// A new list is built on each call, so a caller that changes it does not affect later
		// calls.
		List choices = new ArrayList();
		choices.add(new TextValuePair("Red", "red"));
		choices.add(new TextValuePair("Green", "green"));
		choices.add(new TextValuePair("Blue", "blue"));
		return choices;
	}

	/**
	 * On invalid input the messages go back to the page as the ValidationException request
	 * attribute; on valid input the values are saved and the view handler redirects to the result.
	 */
	public String submit() throws Exception {
		FacesContext context = FacesContext.getCurrentInstance();
		HttpServletRequest request = (HttpServletRequest) context.getExternalContext().getRequest();

		// Every check runs before the isEmpty test, so one failed submit can report several fields
		// at once.
		ValidationException validationException = new ValidationException();
		validationException.addMessage(ValidationHelper.validateString(request, "name", "Name", 40, true));
		// A limit of 14 admits a formatted number such as (555) 123-4567, which is exactly 14
		// characters.
		validationException.addMessage(ValidationHelper.validateString(request, "phone", "Phone", 14, true));
		validationException.addMessage(ValidationHelper.validateString(request, "zip", "Zip", 10, true));
		String phoneValue = RequestHelper.getStringParameter(request, "phone");
		// With no phone parameter the pattern check is skipped, and only the required check above
		// applies.
		if (phoneValue != null && !phoneValue.matches(ValidationHelper.PHONE_NUMBER_REGULAR_EXPRESSION))
			validationException.addMessage("Phone must be a 10-digit phone number.");
		String zipValue = RequestHelper.getStringParameter(request, "zip");
		if (zipValue != null && !zipValue.matches(ValidationHelper.ZIP_CODE_REGULAR_EXPRESSION))
			validationException.addMessage("Zip must be of the format ##### or #####-####.");
		validationException.addMessage(ValidationHelper.validateDate(request, "birthDate", "Birth date", true));
		validationException.addMessage(ValidationHelper.validateTime(request, "meetingTime", "Meeting time", true));
		validationException.addMessage(ValidationHelper.validateString(request, "favoriteChoice", "Favorite", 10, true));
		validationException.addMessage(ValidationHelper.validateInteger(request, "revision", "Revision", true));
		validationException.addMessage(ValidationHelper.validateString(request, "origin", "Origin", 40, true));
		// Returning null keeps JSF on the same view, and since the fields are assigned only below,
		// a failed submit changes none of them.
		if (!validationException.isEmpty()) {
			request.setAttribute(ValidationException.VALIDATION_EXCEPTION_ATTRIBUTE, validationException);
			return null;
		}

		name = RequestHelper.getStringParameter(request, "name");
		phone = RequestHelper.getDigitsFromStringParameter(request, "phone");
		// Reuses the value that just passed the zip pattern.
		zip = zipValue;
		// Subscribed and the two choice collections are not validated above, so they are stored as
		// posted.
		subscribed = RequestHelper.getbooleanParameter(request, "subscribed");
		birthDate = RequestHelper.getDateParameter(request, "birthDate");
		meetingTime = RequestHelper.getTimeParameter(request, "meetingTime");
		favoriteChoice = RequestHelper.getStringParameter(request, "favoriteChoice");
		assignedChoices = RequestHelper.getStringCollection(request, "assignedChoices");
		checkedChoices = RequestHelper.getStringCollection(request, "checkedChoices");
		// The posted revision was checked as an integer above; posting 1 stores 2.
		revision = new Integer(RequestHelper.getintParameter(request, "revision") + 1);
		origin = RequestHelper.getStringParameter(request, "origin");

		// The settings bean is found through an EL value binding on the name that the view handler
		// publishes.
		ViewRendererSettings viewRendererSettings = (ViewRendererSettings) context.getApplication()
			.createValueBinding("#{" + DecoratorViewHandler.VIEW_RENDERER_BEAN_NAME + "}").getValue(context);
		// Prefixing the context path keeps the URL correct under any deployment: context /app
		// gives /app/result.faces.
		viewRendererSettings.setRedirectUrl(request.getContextPath() + "/result.faces");
		// Null again, because navigation happens through the redirect URL that the view handler
		// reads while rendering.
		return null;
	}

	public String getName() {
		return name;
	}

	public String getPhone() {
		return phone;
	}

	public String getZip() {
		return zip;
	}

	public boolean isSubscribed() {
		return subscribed;
	}

	public Date getBirthDate() {
		return birthDate;
	}

	public Date getMeetingTime() {
		return meetingTime;
	}

	public String getFavoriteChoice() {
		return favoriteChoice;
	}

	public Collection getAssignedChoices() {
		// Returns the field itself, so changes a caller makes to the collection change the bean.
		return assignedChoices;
	}

	public Collection getCheckedChoices() {
		return checkedChoices;
	}

	public Integer getRevision() {
		return revision;
	}

	public String getOrigin() {
		return origin;
	}
}
