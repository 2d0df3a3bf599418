/*
 * Runs the SQL of a pre-process after filling '$#name#' placeholders from config and taskConfig
 * parameters, and writes query results back into taskConfig parameters for later statements. With
 * no iterative query and no handler, the process SQL runs once. With a single iterative query,
 * each result row sets parameters and reruns the process SQL. With an iterative handler class,
 * each value the handler yields, nested inside the rows of an optional driving query, reruns it.
 * Afterwards the handler's minimum and maximum replace its two parameters.
 */
package com.adventnet.la.util.dm;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.la.util.QueryUtil;
import com.adventnet.me.opmanager.operations.dbutil.ITOMDBParamUtil;
import com.kingbase8.util.KBobject;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.postgresql.util.PGobject;

public class DMPreProcessHandler implements DMProcessHandlerInterface{

    private static final Logger LOGGER = Logger.getLogger(DMPreProcessHandler.class.getName());
    DMProcessConfig config = null;
    DMTaskConfig taskConfig = null;
    DMTask task = null;
    /**
     * Captures a name of one or more characters other than whitespace, '^' and '#'; in "TIME >
     * $#start#", group 1 is "start".
     */
    String findPattern = "\\$#([^\\s^#]+)#";
    Pattern p = null;
    public DMPreProcessHandler(){
            p = Pattern.compile(findPattern);
    }

    public void setConfig(DMProcessConfig config, DMTaskConfig taskConfig, DMTask task) {
	this.config = config;
	this.taskConfig = taskConfig;
	this.task = task;
    }

    public void executeProcess() throws Exception {
        ResultSet rs = null;
        Connection con = null;
        Statement stmt = null;
	// Copies the config's abort flag into the task before any SQL runs.
	task.abort.set(new Boolean(config.abort));
        long intime = System.currentTimeMillis();
        LOGGER.log(Level.FINE,"Entering pre-process [{0}]",config.getName());
        LinkedHashMap queries = config.getItSQL();
	DMIterativeHandlerInterface itHandler = null;
	Vector handlerParams = null;
	boolean swapTableName = false;
	
	String tableNameToReplace = (String) taskConfig.getParameter("TableName_To_Replace");
	String tableNameToReplaceWith = null;
	if(tableNameToReplace !=null){
		tableNameToReplaceWith = (String) taskConfig.getParameter("TableName_To_Replace_With");
		LOGGER.log(Level.INFO,"DMPreProcessHandler: TableName_To_Replace is -->"+taskConfig.getParameter("TableName_To_Replace"));
		swapTableName=true;
	}

        try{
            // Simple case: the process SQL runs once, and this method opens no transaction for it.
            if(queries == null || (queries.keySet().size() == 0 && !config.hasItHandler())){
                executeSQL(config.getProcessSQL());
            }
            else if(!config.hasItHandler() && queries.keySet().size()==1){
                String query = null;
                RelationalAPI rapi = RelationalAPI.getInstance();
                con = rapi.getConnection();
                stmt = con.createStatement();
                Iterator it = queries.keySet().iterator();
                query = (String)it.next();
                Vector v = (Vector)queries.get(query);
                // The vector v lists the parameter names that receive the row's columns in order;
                // a placeholder without a value makes query null, and then nothing runs.
                query = replaceVariables(query,v);
                if(query != null){
                    rs = QueryUtil.executeQuery(config.getName(),stmt,query);
                    int size = v.size();
                    int count = 0;
                    // The whole result set is read into memory before any iteration runs its own
                    // SQL.
                    Vector rsValues = getValues(rs);
                    for(int l =0; l<rsValues.size(); l++){
                        Vector row = (Vector)rsValues.get(l);
                        for(int i=0; i<size; i++){
								String key = (String)v.elementAt(i);
								taskConfig.setParameter(key,row.get(i));
                        }
                        long intime3 = System.currentTimeMillis();
                        LOGGER.log(Level.FINE,"Executing iteration for pre-process [{0}] count [{1}]",new Object[] {config.getName(), new Integer(++count)});
					// Each iteration gets its own transaction unless the task owns one (task_tx).
					// A failure rolls back only that iteration and rethrows, which stops the loop;
					// earlier iterations stay committed.
					try{
						if(!task.task_tx)
							task.txn.begin();
						executeSQL(config.getProcessSQL());
						if(!task.task_tx)
							task.txn.commit();     
					}
					catch(Exception e)
					{
						if(!task.task_tx)
							task.txn.rollback(); 
						throw e;
					}
                        LOGGER.log(Level.FINE,"Time taken for iteration for pre-process [{0}]  count [{1}] is [{2}]", new Object[]{config.getName(), new Integer(count), new Long(System.currentTimeMillis()-intime3)});
                    }
                }
            }
            else if(config.hasItHandler()){
                String query = null;
                RelationalAPI rapi = RelationalAPI.getInstance();
                con = rapi.getConnection();
                stmt = con.createStatement();
                String handler = config.getItHandler();
                // The handler's class name is itself a key in queries. Its first two listed names
                // become the handler parameters; setSize(2) drops extra names or pads with nulls.
                handlerParams = (Vector)((Vector)queries.get(handler)).clone();
                handlerParams.setSize(2);
                handlerParams.trimToSize();
                Iterator it = queries.keySet().iterator();
                // Picks the first key in insertion order that is not the handler as the driving
                // query; query stays null when the handler is the only key.
                while(it.hasNext()){
		            query = (String)it.next();
		            if(!query.equals(handler))
		                break;
		            query = null;
                }
	            itHandler =
	                (DMIterativeHandlerInterface)Class.forName(handler).newInstance();
	            itHandler.setConfig(config,taskConfig,task);
	            itHandler.setParameters(handlerParams);
                if(query != null){
                    // The handler's parameter names are removed, so that the driving query's
                    // columns map only to the remaining names.
                    Vector v = (Vector)((Vector)queries.get(query)).clone();
                    v.removeAll(handlerParams);
                    query = replaceVariables(query,v);
                    // Returning here still runs the finally block, so min and max are written and
                    // resources are closed.
                    if(query == null){
                        return;
                    }
                    rs = QueryUtil.executeQuery(config.getName(),stmt,query);
                    int size = v.size();
                    int count = 0;
                    Vector rsValues = getValues(rs);
                    for(int l =0; l<rsValues.size(); l++){
                        Vector row = (Vector)rsValues.get(l);
                        for(int i=0; i<size; i++){
                            String key = (String)v.elementAt(i);
                            taskConfig.setParameter(key,row.get(i));
                        }
			            // For each driving row the handler is iterated to the end and then reset,
			            // so the next row starts over; count keeps growing across rows.
			            while(itHandler.next()){
			                int size1 = handlerParams.size();
			                for(int j=0; j<size1; j++){
			                    String key = (String)handlerParams.elementAt(j);
			                    Object result = itHandler.getObject(j);
                                taskConfig.setParameter(key,result);
			                }
                            long intime3 = System.currentTimeMillis();
                            LOGGER.log(Level.FINE,"Executing iteration for process [{0}] count [{1}]", new Object[]{
                                config.getName(), new Integer(++count)
                            });
				    		try{	
					    		if(!task.task_tx)
				             		task.txn.begin();
								executeSQL(config.getProcessSQL());
								if(!task.task_tx)
				             		task.txn.commit(); 
							}
							catch(Exception e){
								if(!task.task_tx)
				             		task.txn.rollback(); 
								throw e;
							}
                            LOGGER.log(Level.FINE,"Time taken for iteration for process [{0}]  count [{1}] is [{2}]", new Object[]{config.getName(),
                                new Integer(count), new Long(System.currentTimeMillis()-intime3)});
			            }
			            itHandler.reset();
                    }
                }
                else{
                    int count = 0;
                    while(itHandler.next()){
                        int size = handlerParams.size();
                        for(int i=0; i<size; i++){
                            String key = (String)handlerParams.elementAt(i);
                            Object result = itHandler.getObject(i);
                            taskConfig.setParameter(key,result);
                        }
                        long intime3 = System.currentTimeMillis();
                        LOGGER.log(Level.FINE,"Executing iteration for process [{0}] count [{1}]",
                            new Object[] {config.getName(), new Integer(++count)});
						try{
							if(!task.task_tx)
								task.txn.begin();
							executeSQL(config.getProcessSQL());
							if(!task.task_tx)
								task.txn.commit();     
						}
						catch(Exception e){
							if(!task.task_tx)
								task.txn.rollback(); 
							throw e;
						}
                        LOGGER.log(Level.FINE,"Time taken for iteration for process [{0}]  count [{1}] is [{2}]",
                            new Object[]{config.getName(), new Integer(count),
                            new Long(System.currentTimeMillis()-intime3)});
                    }
                    itHandler.reset();
                }
            }
            else{
                // Reached only when there is no handler and more than one iterative query; nothing
                // is executed.
                LOGGER.log(Level.FINER,"Unsupported: only one it-sql is supported");
				
            }
        }
        catch(Exception e){
            throw e;
        }
        finally{
            // Runs even when an iteration failed. Example: with handler parameters "from" and
            // "to", each one that already holds a value is overwritten with the string form of
            // getMinVal or getMaxVal.
            if(config.hasItHandler() && handlerParams != null
	            && itHandler != null && handlerParams.size()==2){
				LOGGER.log(Level.FINE,"DMPreProcessHandler: Element One is {0} and Element Two is {1}",new Object[] {taskConfig.getParameter((String)handlerParams.elementAt(0)),taskConfig.getParameter((String)handlerParams.elementAt(1))});
				if(taskConfig.getParameter((String)handlerParams.elementAt(0))!=null)
				{
				   taskConfig.setParameter((String)handlerParams.elementAt(0),""+itHandler.getMinVal());
				}
				if(taskConfig.getParameter((String)handlerParams.elementAt(1))!=null)
				{
					taskConfig.setParameter((String)handlerParams.elementAt(1),""+itHandler.getMaxVal());
				}
			}
            // Close failures are printed and swallowed, so they cannot replace an exception thrown
            // from the try block.
            try{
                if(rs != null){
                    rs.close();
                }
                if(con != null){
                    con.close();
                }
                if(stmt != null){
                    stmt.close();
                }
            }
            catch(Exception ex){
                ex.printStackTrace();
            }
        }
        LOGGER.log(Level.FINE,"Time taken for pre-process [{0}] is [{1}]",
            new Object[]{config.getName(),new Long(System.currentTimeMillis()-intime)});
    }

    protected void executeSQL(LinkedHashMap queries)
        throws Exception {
        String sql = null;
        // An empty map returns before any connection is opened.
        if(queries.size() == 0){
            return;
        }
        Connection con = null;
        ResultSet rs = null;
        Statement stmt = null;
		MssqlProcessHandler mssqlHandler = null;
        try{
            RelationalAPI rapi = RelationalAPI.getInstance();
			 mssqlHandler = MssqlProcessHandler.getInstance();
            con = rapi.getConnection();
            stmt = con.createStatement();
            Iterator i = queries.keySet().iterator();
            while(i.hasNext()){
                sql = (String)i.next();
				Vector params = (Vector)queries.get(sql);
				// The vector of parameter names doubles as the list of outputs for this statement;
				// a statement with a missing placeholder value is skipped while the rest still
				// run.
				sql = replaceVariables(sql,params);
                if(sql == null){
					continue;
				}
				// Table names are rewritten from taskConfig parameters only when high flow or rule
				// parsing is enabled.
				sql = (HighFlowConfig.isHighFlow()||HighFlowConfig.isRuleParsingEnabled()) ? SplittedTableCruncherHelper.modifiyTableName(sql,
					taskConfig):sql;
				if(ITOMDBParamUtil.getInstance().isMSSQL())
				{
					sql = mssqlHandler.handleSQL(sql);
				}
				// Checked for every statement, whatever the database; this statement is then never
				// run as a query.
				if(mssqlHandler.isUniqueMSSQLQuery())
				{
					if(mssqlHandler.isMemoryQuery())
					{
						String memTableName = mssqlHandler.getDMMemoryTableName();
						// A memory query is not executed; its target table name and SQL text are
						// only stored as parameters.
						updateDMMemoryParams(params,memTableName,sql);
					}
					else
					{
						try
						{	
							// Update errors here are printed and ignored, so the following
							// statements still run.
							QueryUtil.executeUpdate(config.getName(),stmt,sql);
						}
						catch(Exception exp)
						{
							exp.printStackTrace();
						}
					}
					continue;
				}
                // Any other failure is rethrown and stops the remaining statements; no transaction
                // is handled in this method.
                rs = QueryUtil.executeQuery(config.getName(),stmt,sql);
                extractResults(params,rs);
                rs.close();
            }
        }
        catch(Exception ex){
            throw ex;
        }
        finally{
            try{                
				if(con!=null)
					con.close();
                if(rs != null){
                    rs.close();
                }
                if(stmt != null){
                    stmt.close();
                }
            }
            catch(Exception ex){
                ex.printStackTrace();
            }
        }
    }
    
    protected Vector getValues(ResultSet rs)
	throws Exception {
	    Vector vect = new Vector();
	    // An empty result set gives an empty vector. Each row holds its columns in order, using
	    // JDBC's 1-based indexes.
	    int columnCount = rs.getMetaData().getColumnCount();
	    Object result;
	    while(rs.next()){
	        Vector row = new Vector();
            for(int i=1; i<=columnCount; i++){
	            result = rs.getObject(i);
				// PGobject and KBobject values are read as strings
				if (result instanceof PGobject || result instanceof KBobject) {
					   result = rs.getString(i);
				}
                row.add(result);
            }
	        vect.add(row);
	    }
	    return vect;
    }

    protected void extractResults(Vector params,
        ResultSet rs)
        throws Exception {
        int size = params.size();
        // With no rows, the parameters are left unset.
        if(!rs.next())
            return;
        // Only the first row is used: parameter i takes column i+1, so the query needs at least as
        // many columns as names; extra rows are ignored.
        for(int i=0; i<size; i++){
            String key = (String)params.elementAt(i);
            Object result = rs.getObject(i+1);
            taskConfig.setParameter(key,result);
        }
    }
	protected void updateDMMemoryParams(Vector params,String memTableName,String sql)
	{
		 int size = params.size();
		 for(int i=0; i<size; i++){
			 String key = (String)params.elementAt(i);
			 // Only a name of exactly "tableName" gets the memory table name; every other name
			 // receives the whole SQL text.
			 if(key.equals("tableName"))
			 {
				taskConfig.setParameter(key,memTableName);
			 }
			 else
			 {
				taskConfig.setParameter(key,sql);
			 }
         }
	}
    /**
     * Returns null when sql is null or any placeholder has no value. config is checked before
     * taskConfig. The value is inserted as it is, '$' and '\' included.
     */
    protected String replaceVariables(String sql,Vector params){
		if(sql==null)
			return null;
		 String unProcessed = sql;
		 StringBuffer sb = new StringBuffer();
		 Matcher m = p.matcher(unProcessed);
		 while(m.find()){
		 String toBeReplaced = m.group(1);
		 Object replacement = (String)config.getParameter(toBeReplaced);
		  if(replacement == null)
		  replacement = taskConfig.getParameter(toBeReplaced);

		  if(replacement == null){
			LOGGER.log(Level.FINER," Unable To Get Values for :: {0}     :: while processing SQL  ::{1}",new Object[]{toBeReplaced, sql});
			  return null;
		  }
		  m.appendReplacement(sb, Matcher.quoteReplacement(replacement.toString()));
		 }
            m.appendTail(sb);
            String processed = sb.toString();
            // When the result is blank, the original SQL is returned instead: with q set to "",
            // "$#q#" comes back as "$#q#".
            if(processed == null || processed.trim().equals("")){
		processed = unProcessed;
            }
             return processed;
    }
	
	
	
}
