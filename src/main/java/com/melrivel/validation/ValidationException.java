/*
 * Carries a collection of validation messages, starting empty, instead of a single exception
 * message; ValidationExceptionMessageTag finds it in the request under
 * VALIDATION_EXCEPTION_ATTRIBUTE and lists each message.
 */
package com.melrivel.validation;

import java.util.ArrayList;
import java.util.Collection;

public class ValidationException extends Exception
{
	public static final String VALIDATION_EXCEPTION_ATTRIBUTE = "ValidationException";
	
   private Collection messages = new ArrayList();
   
   public ValidationException()
   {
   }

   public ValidationException(String message)
   {
      messages = new ArrayList();
      messages.add(message);
   }
   
   /**
    * Keeps the passed collection itself, so later addMessage calls change it.
    */
   public ValidationException(Collection messages)
   {
      this.messages = messages;
   }

   public Collection getMessages(){
      return messages;
   }
 
   public void addMessage(String message)
   {
      if (message != null)
      {
         messages.add(message);
      }
   }
   
   public boolean isEmpty()
   {
      return(messages.isEmpty());
   }
}
