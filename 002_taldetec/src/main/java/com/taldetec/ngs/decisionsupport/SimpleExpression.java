/*
 * Turns one key condition into a MongoDB query, inverts it by swapping EQ with NEQ and IN with
 * NIN, and normalises list values through asList. DBUtil.formatObject also uses asList to join
 * stored lists.
 */
package com.taldetec.ngs.decisionsupport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import com.mongodb.BasicDBObject;
import com.mongodb.DBObject;

/**
 * One condition on a document key: {@code key op value}. The key is a MongoDB field path such as
 * "SVTYPE", "_id.c" or "a.Oncomine.oncomineMarkerType"; for IN and NIN the value is an array or a
 * collection (a single value counts as a one-element list).
 */
public class SimpleExpression extends Expression {

	public enum SimpleOperation {
		EQ("$eq"), NEQ("$ne"), IN("$in"), NIN("$nin");

		private final String mongoOperator;

		private SimpleOperation(String mongoOperator) {
			this.mongoOperator = mongoOperator;
		}
	}

	public String key;
	public SimpleOperation op;
	public Object value;

	static SimpleExpression of(String name, String key, SimpleOperation op, Object value) {
		SimpleExpression e = new SimpleExpression();
		e.name = name;
		e.key = key;
		e.op = op;
		e.value = value;
		return e;
	}

	@Override
	DBObject toQuery() {
		if (!enabled) {
			return null;
		}
		switch (op) {
		case EQ:
			// EQ is written as the plain form {key: value} instead of using the $eq operator.
			return new BasicDBObject(key, value);
		case IN:
		case NIN:
			// IN and NIN always receive a list from asList: "7" becomes {"_id.c":{"$in":["7"]}},
			// and a null value gives an empty list, which IN matches against nothing.
			return new BasicDBObject(key, new BasicDBObject(op.mongoOperator, asList(value)));
		default:
			return new BasicDBObject(key, new BasicDBObject(op.mongoOperator, value));
		}
	}

	@Override
	Expression negate() {
		// NIN falls through to the last branch and becomes IN; the negated condition shares the
		// same value object.
		SimpleOperation negated = op == SimpleOperation.EQ ? SimpleOperation.NEQ
				: op == SimpleOperation.NEQ ? SimpleOperation.EQ
				: op == SimpleOperation.IN ? SimpleOperation.NIN : SimpleOperation.IN;
		// copyFlags also carries over enabled and group, so a disabled condition stays disabled
		// after negation.
		return copyFlags(of(name, key, negated, value));
	}

	@Override
	void setValue(String key, Object value) {
		if (key != null && key.equals(this.key)) {
			this.value = value;
		}
	}

	@Override
	BasicDBObject toDBObject() {
		BasicDBObject o = super.toDBObject();
		o.put("key", key);
		o.put("op", op.name());
		// A Java array is stored as a list; other values are stored as they are.
		o.put("value", value instanceof Object[] ? asList(value) : value);
		return o;
	}

	static List<Object> asList(Object value) {
		if (value == null) {
			return Collections.emptyList();
		}
		if (value instanceof Collection) {
			// A collection is copied into a new list, while Arrays.asList gives a view backed by
			// the array itself.
			return new ArrayList<Object>((Collection<?>) value);
		}
		if (value instanceof Object[]) {
			return Arrays.asList((Object[]) value);
		}
		return Collections.singletonList(value);
	}

	@Override
	public String toString() {
		return key + " " + op + " " + (value instanceof Object[] ? Arrays.toString((Object[]) value) : value);
	}
}
