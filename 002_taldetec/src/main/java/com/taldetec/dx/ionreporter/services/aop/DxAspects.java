/*
 * Wraps annotated service methods with AspectJ advice that logs timing, sends mail after a normal
 * return, checks the requesting user, checks folder access to the entity passed as the first
 * argument, and copies a change reason from DTO arguments into ThreadLocale. The around advices do
 * their checks before calling proceed, so the target method only runs once those checks pass.
 * Timing is measured around proceed and is logged only when the target returns normally. All
 * advice writes to one shared named logger, and the injected DAOs, folder map and mailer serve as
 * shared collaborators.
 */
package com.taldetec.dx.ionreporter.services.aop;

import com.taldetec.dx.ionreporter.services.util.Email;
import com.taldetec.dx.ionreporter.services.util.Util;
import com.taldetec.dx.ionreporter.util.ThreadLocale;
import com.taldetec.dx.ngs.dataaccess.spring.api.RigDAO;
import com.taldetec.ionreporter.mgc.services.exceptions.EulaNotAcceptedException;
import com.taldetec.ionreporter.mgc.services.model.Attribute;
import com.taldetec.ionreporter.mgc.services.model.AuthenticatedUser;
import com.taldetec.ionreporter.mgc.services.model.EULA;
import com.taldetec.ionreporter.mgc.services.model.Specimen;
import com.taldetec.ngs.common.EConstant;
import com.taldetec.ngs.dataaccess.audit.ApplicationContextProvider;
import com.taldetec.ngs.dataaccess.exception.GRDatabaseException;
import com.taldetec.ngs.dataaccess.exception.GREntityNotFoundException;
import com.taldetec.ngs.dataaccess.spring.api.GenericDAO;
import com.taldetec.ngs.dataaccess.spring.api.UserDAO;
import com.taldetec.ngs.dataaccess.spring.util.FolderAccessMap;
import com.taldetec.ngs.entities.BaseEntity;
import com.taldetec.ngs.mgc.entities.AttributeMaster;
import com.taldetec.ngs.ver.entities.Container;
import com.taldetec.ngs.ver.entities.GRWorkflow;
import com.taldetec.ngs.ver.entities.ReferenceAssembly;
import com.taldetec.ngs.ver.entities.ReferenceFile;
import com.taldetec.ngs.ver.entities.ReportTemplate;
import com.lifetechnologies.iontorrent.ionreporter.ir.services.model.Analysis;
import com.lifetechnologies.iontorrent.ionreporter.ir.services.model.AnnotationSet;
import com.lifetechnologies.iontorrent.ionreporter.ir.services.model.CNVBaseline;
import com.lifetechnologies.iontorrent.ionreporter.ir.services.model.FilterChain;
import com.lifetechnologies.iontorrent.ionreporter.ir.services.model.FinalReportTemplate;
import com.lifetechnologies.iontorrent.ionreporter.ir.services.model.HotspotRegionFile;
import com.lifetechnologies.iontorrent.ionreporter.ir.services.model.TargetRegionFile;
import com.lifetechnologies.iontorrent.ionreporter.ir.services.model.Workflow;

import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.AfterReturning;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;
import org.springframework.beans.factory.annotation.Autowired;


/**
 *  Common Aspects for logging in Services
 *
 */
@Aspect
public class DxAspects {

	/**
	 * Every advice logs through this logger, which is looked up by name rather than by class, so
	 * its output goes wherever the logging configuration sends "ExecutionTimeLogger".
	 */
	private static final Logger logger = Logger.getLogger("ExecutionTimeLogger");


	
	/**
	 * Used only by validateUser, which passes it the requestor id.
	 */
	@Autowired
	private UserDAO userDAO;
	
	/**
	 * Supplies the set of folder ids that a user may reach; validateEntity compares these with the
	 * entity's folder.
	 */
	@Autowired
	private FolderAccessMap folderAccessMap;
	
	/**
	 * Receives the resolved method name and the join point after an EmailTrigger method returns.
	 */
	@Autowired
	private Email email;
	
	@Autowired
	private RigDAO rigDAO;

	
	
	/**
	 * Pointcut on all the public methods
	 * 
	 */
	@Pointcut("execution(public * *(..))")
	public void anyPublicMethod() {
	}
	
	

	/* Aspect for logging time taken during Execution of session with Data Access*/
	@Around("@annotation(com.taldetec.ionreporter.services.aop.LogExecutionTime)")
	public Object logExecutionTimeAspect(ProceedingJoinPoint joinPoint) throws Throwable {
		logger.info("*** Started LogExecutionTimeAspect ***");

		// Wall-clock milliseconds; the elapsed time is computed from this value in logTimeTaken.
		long startTime = Calendar.getInstance().getTimeInMillis();

		Object proceed = joinPoint.proceed();

		// Skipped when proceed throws, because the exception propagates first, so failed calls
		// leave no timing line.
		logTimeTaken(startTime, joinPoint);

		logger.info("*** Completed LogExecutionTimeAspect ***");

		return proceed;
	}
	
	/*
	 * Aspect to Send mail
	 */
	@AfterReturning("anyPublicMethod() && @annotation(EmailTrigger)")
	public void emailTriggerAspect(JoinPoint joinPoint) {
		logger.info("*** Started SendMailAspect ***");
		
		// Returns null when the method cannot be resolved, and the empty name from the next line
		// is then what gets passed to the mailer.
		Method method = getMethodNameforAfterAdvice(joinPoint);
		
		String methodName = method != null ? method.getName() : "";
		
		/*send email*/
		email.sendMail(methodName, joinPoint, null);
		
		logger.info("*** Completed SendMailAspect ***");
		return ;
	}
	
	
	/* Aspect validating the requesting user and logging the time taken during execution*/
	@Around("@annotation(com.taldetec.ionreporter.services.aop.AuthorizeUser)")
	public Object authorizeUserAspect(ProceedingJoinPoint joinPoint) throws Throwable {
		
		Method method = getMethodName(joinPoint);
		String methodName = method != null ? method.getName() : "";
		
		logger.info("*** Started AuthorizeUserAspect while calling "+ joinPoint.getTarget().getClass().toString()+"."+ methodName+" ****");

		// Taken before validateUser, so the logged time includes the validation step as well as
		// the target method.
		long startTime = Calendar.getInstance().getTimeInMillis();
		try {
			// Any exception other than EulaNotAcceptedException propagates as is and the target
			// method never runs.
			validateUser();
		} catch (EulaNotAcceptedException e) {
			// The EULA check is waived only for a method named "download" (in any case) whose
			// first argument is an EULA; in every other case the exception is rethrown.
			if (method == null || !"download".equalsIgnoreCase(method.getName())) {
				throw e;
			}
			
			Object[] args = joinPoint.getArgs();
			
			// A download call with no arguments cannot be a EULA download, so it is still refused.
			if (args == null || args.length <= 0)  {
				throw e;
			}
			
			Object actualArg = args[0];
			
			// For example, download(reportFile) is logged with that argument and rethrown, while
			// download(eula) falls through to proceed.
			if (!(actualArg instanceof EULA)) {
				logger.info("Trying to download file of type (" + actualArg + ") without accepting EULA.");
				throw e;
			}
			logger.info("Skiping of EulaNotAcceptedException, if this services is getting called for downloading the EULA file.");
		}

		Object proceed = joinPoint.proceed();

		logTimeTaken(startTime, joinPoint);

		logger.info("*** Completed AuthorizeUserAspect "+ joinPoint.getTarget().getClass().toString()+"."+ methodName+" ****");

		return proceed;
	}
	/**
	 * Resolves the advised method on its declaring type.
	 * @param joinPoint
	 */
	private Method getMethodName(ProceedingJoinPoint joinPoint) {
		// The cast assumes a method-execution join point. Class.getMethod finds only public
		// methods, so a non-public or unmatched signature raises an exception that is logged and
		// turned into null.
		MethodSignature methodSignature = (MethodSignature) joinPoint.getSignature();
		Method method = null;
		try {
			method =joinPoint.getSourceLocation().getWithinType().
					getMethod(methodSignature.getMethod().getName(), methodSignature.getMethod().getParameterTypes());
		} catch (Exception e) {
			logger.error("Error retriving method name in Aspect.", e);
			return null;
		}	
		return method;
	}
	
	/**
	 * Resolves the advised method on its declaring type.
	 * @param joinPoint
	 */
	private Method getMethodNameforAfterAdvice(JoinPoint joinPoint) {
		// Same lookup as getMethodName, but it accepts the plain JoinPoint that after-returning
		// advice receives.
		MethodSignature methodSignature = (MethodSignature) joinPoint.getSignature();
		Method method = null;
		try {
			method =joinPoint.getSourceLocation().getWithinType().
					getMethod(methodSignature.getMethod().getName(), methodSignature.getMethod().getParameterTypes());
		} catch (Exception e) {
			logger.error("Error retriving method name in Aspect.", e);
			return null;
		}	
		return method;
	}

	/**
	 * Logs the time elapsed since the given start time.
	 * @param startTime
	 * @param joinPoint
	 */
	private void logTimeTaken(long startTime, ProceedingJoinPoint joinPoint) {
		long endTime = Calendar.getInstance().getTimeInMillis();
		long timeTaken = endTime - startTime;
		// getMethodName returns a Method, so the concatenation prints its full signature through
		// Method.toString, or "null" when the lookup fails.
		logger.info(" *** " + joinPoint.getTarget().getClass().toString() + "." + getMethodName(joinPoint) + " took " + timeTaken
				+ " milliseconds to execute. *** ");
	}

	private void validateUser() {
		// The requestor comes from Util; only its id is validated and its user name is used for
		// the error log.
		AuthenticatedUser requestor = Util.getRequestor();

		try {
			userDAO.validateUser(requestor.getId());
		} catch (GRDatabaseException e) {
			logger.error("User Validation failed for user: " + requestor.getUserName() + ", cause: " + e.getMessage());
			// Database failures during validation are converted by Util into the exception that
			// callers see, for example EulaNotAcceptedException, which authorizeUserAspect
			// handles.
			throw Util.convertUserValidationException(e);
		}
	}
	@Around("@annotation(com.taldetec.ionreporter.services.aop.AuthorizeEntity)")
	public Object autharizeEntityAspect(ProceedingJoinPoint joinPoint) throws Throwable {
		
		Method method = getMethodName(joinPoint);
		String methodName = method != null ? method.getName() : "";
		
		logger.info("*** Started autharizeEntityAspect while calling "+ joinPoint.getTarget().getClass().toString()+"."+ methodName+" ****");

		
		Object[] args = joinPoint.getArgs();
		
		BaseEntity baseEntity =null;
		boolean isvalid = false;
		AuthenticatedUser requestor = Util.getRequestor();
		/*
		 * Instead of using reflection to get the "id" element from DTOs, we are currently using this approach
		 * TODO: Need to improve this by using reflection to get the "id" field
		 */
		if (args.length > 0){
			logger.info("*** Started autharizeEntityAspect ***" + args[0].toString());
			try {

				// Looked up from the application context on each call instead of being injected
				// like the other DAOs.
				GenericDAO genericDAO =(GenericDAO) ApplicationContextProvider.getBean("genericDAO");
				
				// Only the first argument is inspected, and it is matched by simple class name,
				// ignoring case, against the DTO types below. Each DTO id is then loaded as its
				// persistent entity.
				String entityClassName = args[0].getClass().getSimpleName();
				
				if (entityClassName.equalsIgnoreCase(Attribute.class.getSimpleName())) 
				{
					Attribute attribute = (Attribute)args[0];
					baseEntity = genericDAO.getById(AttributeMaster.class,attribute.getId());
				} 
				else if (entityClassName.equalsIgnoreCase(Specimen.class.getSimpleName())) 
				{
					Specimen specimen = (Specimen)args[0];
					baseEntity = genericDAO.getById(com.taldetec.ngs.mgc.entities.Specimen.class,specimen.getId());
				}
				else if (entityClassName.equalsIgnoreCase(Analysis.class.getSimpleName())) 
				{
					Analysis ana = (Analysis)args[0];
					// Analysis and CNVBaseline both resolve to Container, and the two region-file
					// DTOs below both resolve to ReferenceFile.
					baseEntity = genericDAO.getById(Container.class,ana.getId());
				} 
				else if (entityClassName.equalsIgnoreCase(FilterChain.class.getSimpleName())) 
				{
					FilterChain fileterChain = (FilterChain)args[0];
					baseEntity = genericDAO.getById(com.taldetec.ngs.ver.entities.FilterChain.class,fileterChain.getId());
				}
				else if (entityClassName.equalsIgnoreCase(Workflow.class.getSimpleName())) 
				{
					Workflow workFlow = (Workflow)args[0];
					baseEntity = genericDAO.getById(GRWorkflow.class,workFlow.getId());
				}
				else if (entityClassName.equalsIgnoreCase(AnnotationSet.class.getSimpleName())) 
				{
					AnnotationSet annotationSet = (AnnotationSet)args[0];
					baseEntity = genericDAO.getById(ReferenceAssembly.class, annotationSet.getId());
				}
				else if (entityClassName.equalsIgnoreCase(CNVBaseline.class.getSimpleName())) 
				{
					CNVBaseline cNVBaseline = (CNVBaseline)args[0];
					baseEntity = genericDAO.getById(Container.class, cNVBaseline.getId());
				}
				else if (entityClassName.equalsIgnoreCase(TargetRegionFile.class.getSimpleName())) 
				{
					TargetRegionFile targetRegionFile = (TargetRegionFile)args[0];
					baseEntity = genericDAO.getById(ReferenceFile.class, targetRegionFile.getId());
				}
				else if (entityClassName.equalsIgnoreCase(FinalReportTemplate.class.getSimpleName())) 
				{
					FinalReportTemplate finalReportTemplate = (FinalReportTemplate)args[0];
					baseEntity = genericDAO.getById(ReportTemplate.class, finalReportTemplate.getId());
				}
				else if (entityClassName.equalsIgnoreCase(HotspotRegionFile.class.getSimpleName())) 
				{
					HotspotRegionFile hotspotRegionFile = (HotspotRegionFile)args[0];
					baseEntity = genericDAO.getById(ReferenceFile.class, hotspotRegionFile.getId());
				}
				// When no branch matched, baseEntity is still null, validateEntity returns false,
				// and access is denied.
				isvalid = validateEntity(baseEntity, requestor.getId());
			} catch (GREntityNotFoundException e) {
				logger.error("Entity " + args[0].getClass() + "is not exists in system.",e);
				// A missing entity and a database error are each mapped to their own generic error
				// code, so the caller gets no raw DAO exception.
				throw Util.getErrorCodeException(EConstant.GenericCodeExcpetion.GRENTITY_NOTFOUND.getValue(), logger, null);
			}catch (GRDatabaseException e) {
				logger.error("Entity " + args[0].getClass() + "is not exists in system.",e);
				throw Util.getErrorCodeException(EConstant.GenericCodeExcpetion.GRDATABASE_EXCEPTION.getValue(), logger, null);
			}
		}
		// A denied entity stops the call here; proceed is reached only when the folder check
		// passed.
		if(!isvalid){
			logger.error("Entity " + args[0].getClass() + "is not valid for currenly logged user.");
			throw Util.getErrorCodeException(EConstant.GenericCodeExcpetion.INVALID_ACCESS_ENTITY.getValue(), logger, null);
			
		}
		logger.info("*** Completed autharizeEntityAspect ***");

		// Unlike the other around advices, this one logs no timing for the target call.
		return  joinPoint.proceed();
	}
	
	/**
	 * Grants access when any folder id of the user equals the entity's folder id. For example,
	 * folders {"f1","f2"} with entity folder "f2" gives true. An empty set, a null entity or no
	 * match gives false, and null folder ids are skipped.
	 */
	private boolean validateEntity(BaseEntity baseEntity , String userId){
		boolean validateCheck = false;
		logger.info("Folder access map : " + folderAccessMap);
		Set<String> folderSet = folderAccessMap.getUserFolderIds(userId);
		logger.info("folderSet : " + folderSet);
		logger.info("baseEntity : " + baseEntity);

		for (String folderId : folderSet) {
			if(folderId != null && baseEntity!= null){
				logger.info("baseEntity.folderId : " + baseEntity.getFolderId());
				// The loop does not stop on a match, so it keeps logging the entity folder for
				// each remaining id.
				if(folderId.equals(baseEntity.getFolderId())){
					validateCheck = true;
				}
			}
		}
		return validateCheck;
	}
	
	/**
	 * Aspect for adding reason variable inside the thread local.
	 * @param joinPoint
	 * @return Object
	 * @throws Throwable
	 */
	@Around("@annotation(com.taldetec.dx.ionreporter.services.aop.ChangeReason)")
	public Object setChangeReason(ProceedingJoinPoint joinPoint) throws Throwable {

		ThreadLocale.Context context = ThreadLocale.get();
		// A new Context and map are built for each call, and they are installed into ThreadLocale
		// only when a non-null reason is found.
		context = new ThreadLocale.Context();
		Map<String, Object> paramMap = new HashMap<String, Object>();

		logger.info("*** Started ChangeReason Aspect ***");
		String reason = null;
		/* Retrieves all the dto's passed for a dxservices method call. */
		Object[] args = joinPoint.getArgs();

		// The pattern must match the whole class name, so "com.x.SampleDto" qualifies but
		// "SampleDtoList" does not; names containing "NetworkSettings" qualify too.
		for (int i = 0; i < args.length; i++) {
			/* Get the reason if the method contains a dto. */
			if (args[i] != null && (args[i].getClass().getName().matches("(.*)Dto") || args[i].getClass().getName().contains("NetworkSettings"))) {
				// getMethods returns public methods, inherited ones included, so an inherited
				// getReason is found as well.
				Method classMethods[] = args[i].getClass().getMethods();

				for (Method classMethod : classMethods) {
					logger.info("Method" + classMethod.getName());

					if ("getReason".equals(classMethod.getName())) {
						// The null argument array makes this a no-argument call, and the result is
						// cast to String.
						reason = (String) classMethod.invoke(args[i], null);

						if (reason != null) {
							paramMap.put("reason", reason);
							logger.info("Reason :- " + reason);
							context.put(paramMap);
							ThreadLocale.set(context);
							// The break leaves only the inner loop. Later qualifying arguments
							// with a reason overwrite the same "reason" key, so the last such
							// argument supplies the value.
							break;
						} else {
							logger.info("Reason Empty");
						}
					}
				}
			}
		}

		// The target runs whether or not a reason was found.
		Object proceed = joinPoint.proceed();

		logger.info("*** Completed ChangeReason Aspect ***");

		return proceed;
	}
	
}
