package com.taldetec.dx.ionreporter.validation;

import com.taldetec.dx.ionreporter.util.RDXException;
import com.taldetec.dx.ngs.common.AuditConstants;
import com.taldetec.dx.ngs.common.DxEConstant;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.validation.ConstraintViolation;
import javax.validation.Validation;
import javax.validation.ValidatorFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.validation.BeanPropertyBindingResult;
import org.springframework.validation.Errors;
import org.springframework.validation.Validator;

/**
 * RDXValidator class to validate the object for default as well as customized fields (constraint validations).
 *
 * @param <T> JPOJO for specific T
 *
 */
public abstract class RDXValidator<T> implements Validator {
    /** DEFAULT_OBJECT_NAME constant. ex. rdxObject. */
    private static final String DEFAULT_OBJECT_NAME = "rdxObject";
    /** LOGGER var. A logger to log the messages. */
    private static final Log LOGGER = LogFactory.getLog(RDXValidator.class);

    /**
     * Returns an instance of validator whose own validation does nothing but return the given errors object. Will be
     * used as default (dummy) validator where client sdk doesn't have any validation requirement but need an instance
     * of it.
     *
     * @param <T> Type of the class that the returned validator validate.
     * @param clazz class that the returned validator should validate.
     * @return common validator instance.
     */
    public static <T> RDXValidator<T> getDefaultValidator(final Class<T> clazz) {
        // The anonymous subclass adds no rules of its own, so only the bean constraint checks and
        // the reason check run; the clazz argument is used only to fix T.
        return new RDXValidator<T>() {
            @Override
            public Errors validateIt(final T obj, final Errors error) {
                // The errors object is passed back unchanged, so this validator never adds errors
                // of its own.
                return error;
            }

        };
    }

    /**
     * Always false, so Spring code that checks supports() before validating will skip every
     * subclass unless it overrides this.
     */
    @Override
    public boolean supports(final Class<?> clazz) {
        // The clazz argument is never examined.
        return false;
    }

    /**
     * Create type specific error instance using the target object and implementation classes are responsible to
     * initialize the object before calling and returning the result.
     *
     * @param target target object for which the error will be created.
     * @return Error object
     */
    protected Errors createErrors(final T target) {
        // Index 0 is passed here; the one-based index in validate(List) leaves 0 free to mean a
        // single object outside a list.
        return createErrors(target, getTargetName(target, 0));
    }

    /**
     * Create type specific error instance using the target object and index. The index represents the target object in
     * the list and implementation classes are responsible to initialize the object before calling and returning the
     * result.
     *
     * @param target target object for which the error will be created.
     * @param index index number for the target object.
     * @return Error object
     */
    protected Errors createErrors(final T target, final int index) {
        // Subclasses choose the name through getTargetName; by default every index maps to the
        // same name.
        return createErrors(target, getTargetName(target, index));
    }

    /**
     * Create type specific error instance using the target object and the name of it. The name needs to be used to
     * identify the source object in error results.
     *
     * @param target target object for which the error will be created.
     * @param objectName name to identify source object.
     * @return Error object
     */
    protected Errors createErrors(final T target, final String objectName) {
        // BeanPropertyBindingResult reads the target's properties, so the field names given to
        // rejectValue must exist as readable bean properties on the target.
        return new BeanPropertyBindingResult(target, objectName);
    }

    /**
     * Returns the name of the target object. The child classes needs to pass the name of the object as defined in the
     * REST service.
     *
     * @param target target object whose name is retrieved.
     * @param index index of the object in the hierarchy
     * @return name of the target object.
     */
    protected String getTargetName(final T target, final int index) {
        // The target and index are ignored, so without an override the errors for every list entry
        // carry the same object name.
        return DEFAULT_OBJECT_NAME;
    }

    /**
     * Validates the rdx object. This method is to be invoked from client and implementation.
     *
     * @param object object to validate
     */
    public void validate(final T object) {
        // DEFAULT_OBJECT_NAME is used directly here, so an override of getTargetName has no effect
        // on single-object validation.
        final Errors errors = createErrors(object, DEFAULT_OBJECT_NAME);
        this.validate(object, errors);
    }

    /**
     * Validate the list of objects. This method is to be invoked from client and implementation.
     *
     *
     * @param objects2Validate list of objects to be validated.
     */
    public void validate(final List<? extends T> objects2Validate) {
        // Filled by checkForDuplicateRecord; it stays empty unless a subclass overrides that
        // method.
        List<Object> duplicateRecords = new ArrayList<Object>();
        // Holds the records already seen so checkForDuplicateRecord can compare against them; it
        // persists across loop iterations for that reason.
        List<Object> records = new ArrayList<Object>();
        List<Errors> allErrors = new ArrayList<Errors>();
        Errors errors = null;
        // One-based, so the third list entry is named from index 3.
        int i = 1;
        for (T obj : objects2Validate) {
            errors = createErrors(obj, i++);
            // This runs before the object's own validation, so the records list already contains
            // earlier entries when the next one is checked.
            checkForDuplicateRecord(obj, duplicateRecords, records);
            validateObject(obj, errors);
            // Only the errors for failing entries are kept, so the exception lists failures only
            // and does not map one-to-one to list positions.
            if (errors.hasErrors()) {
                allErrors.add(errors);
            }
        }
        // duplicateRecords can only be non-empty if the list had at least one entry, so get(0)
        // cannot fail on an empty list here.
        if (!duplicateRecords.isEmpty()) {
            // The first entry serves only as the binding target for the duplicate message; the
            // duplicate may be any entry.
            errors = createErrors(objects2Validate.get(0), DEFAULT_OBJECT_NAME);
            // A subclass must add this errors object to allErrors itself, or the duplicate message
            // is lost and no exception is raised for it.
            setErrorMsgForDuplicateRecord(allErrors, errors, duplicateRecords);
        }
        // All entries are validated before anything is thrown, so one exception reports every
        // failing entry at once; an empty list never throws.
        if (!allErrors.isEmpty()) {
            throw new RDXException(allErrors);
        }
    }

    /**
     * This method can be implemented by derived classes(like sdkvalidator of scanvalidator) for their specific
     * validations.
     *
     * @param allErrors list of all errors if already exits
     * @param errors Errors Object
     * @param duplicateRecords duplicateRecords if present
     */
    public void setErrorMsgForDuplicateRecord(final List<Errors> allErrors, final Errors errors,
            final List<Object> duplicateRecords) {
        // over-ride in child classes.
    }

    /**
     * This method can be implemented by derived classes(like sdkvalidator of scanvalidator) for their specific
     * validations.
     *
     * @param obj the original object
     * @param duplicateRecords the duplicate record for this object
     * @param records the original list of records
     */
    public void checkForDuplicateRecord(final T obj, final List<Object> duplicateRecords,
            final List<Object> records) {
        // over-ride in child classes.
    }

    /**
     * Override this method to do any specific type validation.
     *
     * @param obj object to validate
     * @param errors errors to record the validation errors
     * @return error object with the result of the validation
     */
    public abstract Errors validateIt(final T obj, final Errors errors);

    /**
     * Runs the constraint validations and the reason check, then calls validateIt().
     *
     * @param target object to validate
     * @param errors errors to record the validation errors
     * @return error object with the result of the validation
     */
    private Errors validateObject(final T target, final Errors errors) {
        // A new factory is built on every call and never closed; for a list of n objects this
        // happens n times.
        ValidatorFactory factory = Validation.buildDefaultValidatorFactory();
        javax.validation.Validator jsrValidator = factory.getValidator();
        Set<ConstraintViolation<T>> violation = jsrValidator.validate(target);
        for (ConstraintViolation<T> cv : violation) {
            // The constraint message is used as the error code, and no default message is given.
            errors.rejectValue(cv.getPropertyPath().toString(), cv.getMessage(), null);
        }
        // This order means constraint errors come first, then the reason errors, then the
        // subclass's errors, all in the same Errors object.
        validateReason(target, errors);
        return validateIt(target, errors);
    }

    /**
     * The cast to T is unchecked, so an object of the wrong type fails only when validateObject or
     * a subclass uses it.
     */
    @Override
    public void validate(final Object target, final Errors errors) {
        validateObject((T) target, errors);
        // The check covers the whole Errors object, so errors already present in it before the
        // call also cause a throw.
        if (errors.hasErrors()) {
            //propagate the exception
            throw new RDXException(errors);
        }
    }

    /**
     * validate the reason field.
     *
     * @param target the object being validated
     * @param errors error object returned after validation
     */
    private void validateReason(final T target, final Errors errors) {
        // Only fields declared on the runtime class itself are looked at; a reason field inherited
        // from a superclass is not found.
        Class<?> clz = target.getClass();

        try {
            // This only confirms the field exists; the value comes from the getter below.
            clz.getDeclaredField(AuditConstants.REASON);
        } catch (NoSuchFieldException | SecurityException ex) {
            // Objects without a reason field are skipped with no error at all.
            return;
        }

        // A missing getter or a failing getter is logged, not reported as a validation error, so
        // validation still passes on this field.
        try {
            Method method = clz.getDeclaredMethod(AuditConstants.GETREASON);
            // A reason that is not a String makes this cast throw ClassCastException, which the
            // catch below does not handle.
            String reason = (String) method.invoke(target);
            // A null reason is accepted; only a value that is present must be non-blank.
            if (reason != null) {
                // Trimming applies only to the blank check, so "   " is rejected but the length
                // check below counts the untrimmed value.
                if (reason.trim().isEmpty()) {
                    errors.rejectValue(AuditConstants.REASON,
                            DxEConstant.ReasonForChangeException.REASON_NON_EMPTY_VALIDATION.getValue());
                } else if (reason.length() > 512) {
                    errors.rejectValue(AuditConstants.REASON,
                            DxEConstant.ReasonForChangeException.REASON_MORE_THAN_MAX_CHARS_VALIDATION.getValue());
                }
            }
        } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException | NoSuchMethodException ex) {
            LOGGER.error(ex.getMessage(), ex);
        }

    }
}
