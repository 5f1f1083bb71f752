<%@ page isELIgnored="true" %>
</body>
</html>
