-- seed rows the code reads by name
SELECT 1;
